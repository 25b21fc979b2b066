/*
 * Shows the popup's content anchored to the bottom of the screen, using a bottom-sheet slide
 * animation. show() sets the content view first and then has the shared dim helper place the popup
 * at the bottom with no offset.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;

import com.lanvitor.android.jarvis.webview.R;

/**
 * <p>
 * 弹出窗口基类.底部显示,带动画.
 * </p>
 */
public abstract class BottomSheetPopupWindow extends DimPopup {

	protected BottomSheetPopupWindow(Context context) {
		super(context);
	}

	@Override
	protected void setAnimationStyle() {
		mPopupWindow.setAnimationStyle(R.style.jarvis_webview_dimpopwindow_segment_anim_bottom_sheet);
	}

	@Override
	public void show() {
		setContentView();
		mDimPopupHelper.showPopupAtLocation(Gravity.BOTTOM, 0, 0);
	}

	@Override
	public void dismiss() {
		// The guard lets dismiss be called before show, or more than once, without touching a
		// window that is absent or already hidden.
		if (mPopupWindow != null&&mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		}
	}
}
