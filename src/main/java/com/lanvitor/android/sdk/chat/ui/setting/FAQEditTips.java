/*
 * Builds a fixed 208 by 40 dp popup from a tips layout whose close icon dismisses it. The popup is
 * created once in the constructor, and show can then anchor it below any view.
 */
package com.lanvitor.android.sdk.chat.ui.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.lanvitor.android.sdk.chat.ui.R;
import com.lanvitor.android.sdk.chat.ui.uikit.common.util.sys.ScreenUtil;

public class FAQEditTips {

   private PopupWindow popupWindow;

   public FAQEditTips(Context context) {
      View contentView = LayoutInflater.from(context).inflate(R.layout.qiachat_layout_faq_edit_tips, null, false);
      int pop_h = ScreenUtil.dip2px(40);
      int pop_w = ScreenUtil.dip2px(208);

      View close = contentView.findViewById(R.id.iv_close);
      close.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            // The click listener refers to the field that is assigned only after it is registered,
            // so the null check covers that window.
            if (popupWindow != null) {
               popupWindow.dismiss();
            }
         }
      });

      popupWindow = new PopupWindow(contentView, pop_w, pop_h);
   }

   public void show(View parent) {
      // The popup's top-left corner sits 183 dp left of the anchor's bottom-left and 6 dp lower,
      // so its 208 dp width ends 25 dp to the right of the anchor's left edge.
      popupWindow.showAsDropDown(parent, -ScreenUtil.dip2px(183), ScreenUtil.dip2px(6));
   }
}
