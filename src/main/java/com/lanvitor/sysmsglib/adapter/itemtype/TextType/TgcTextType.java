/*
 * Displays cards whose cardType is "text": the time, title, body and an optional footer. A message
 * not yet clicked gets the R.drawable.msgsdk_ic_new_msg image placed before its title, while a
 * clicked one shows the plain title. MultiLineTgcTextType reuses this binding and match, with an
 * unlimited body.
 */
package com.lanvitor.sysmsglib.adapter.itemtype.TextType;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.DynamicDrawableSpan;
import android.view.LayoutInflater;
import android.view.View;

import com.lanvitor.sysmsglib.R;
import com.lanvitor.sysmsglib.adapter.itemtype.AbstractType;
import com.lanvitor.sysmsglib.adapter.itemtype.ViewHolder.BaseViewHolder;
import com.lanvitor.sysmsglib.entity.MsgEntity;
import com.lanvitor.sysmsglib.ui.CenterImageSpan;

/**
 * @Desctiption Tgc -提示 消息展示类型
 */
public class TgcTextType extends AbstractType {
    public TgcTextType() {

    }

    @Override
    public View generateConvertView(LayoutInflater inflater, View convertView) {
        convertView = inflater.inflate(R.layout.msgsdk_msg_tgc_text_type, null);
        BaseViewHolder holder = new BaseViewHolder();
        handleViewHolder(holder, convertView);
        return convertView;

    }

    @Override
    public void handleData(BaseViewHolder holder, MsgEntity item, Context context, int position) {
        super.handleData(holder, item, context, position);
        holder.tv_time.setText(item.timeDisplay);
        if (item.isClick) { //已点击的只显示标题
            holder.tv_title.setText(item.cardDef.title);
        } else {
            //增加头部红色圆点标记
            SpannableString spanString = new SpannableString("  " + item.cardDef.title);
            CenterImageSpan span = new CenterImageSpan(context, R.drawable.msgsdk_ic_new_msg, DynamicDrawableSpan.ALIGN_BASELINE);
            spanString.setSpan(span, 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            holder.tv_title.setText(spanString);
        }
        holder.tv_msg.setText(item.cardDef.bodyText);

        // Both branches set the visibility, so each bind states the footer explicitly instead of
        // keeping the previous card's setting.
        if (!item.cardDef.isShowFooter) {
            holder.footer.setVisibility(View.GONE);
        } else {
            holder.footer.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public boolean match(MsgEntity data) {
        // cardType must be non-null; only the exact string "text" matches, so "Text" does not.
        if (data.cardDef.cardType.equals("text")) {
            return true;
        }
        return false;
    }
}
