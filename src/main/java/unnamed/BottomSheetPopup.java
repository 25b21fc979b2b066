/*
 * Abstract dim popup anchored to the screen bottom: show fills the content through the subclass's
 * setContentView, then places it with zero offsets.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;

import com.lanvitor.widgets.dimwindow.R;

/**
 * 底部弹框
 *
 */
public abstract class BottomSheetPopup extends DimPopup {

    protected BottomSheetPopup(Context context) {
        super(context);
    }

    @Override
    protected void setAnimationStyle() {
        mPopupWindow.setAnimationStyle(R.style.dimpopwindow_segment_anim_bottom_sheet);
    }

    @Override
    public void show() {
        setContentView();
        mDimPopupHelper.showPopupAtLocation(Gravity.BOTTOM,
                0,
                0);
    }

    @Override
    public void dismiss() {
        // Guarded so calling dismiss when nothing is showing does nothing.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

}
