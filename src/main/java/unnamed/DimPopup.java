/*
 * Sets up a full-width, wrap-height, focusable popup with a transparent background that closes on
 * outside touches, and gives it to a DimPopupHelper for dimming. Subclasses supply createView, may
 * override setAnimationStyle, call setContentView before showing, and implement show and dismiss.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.lanvitor.widgets.dimwindow.DimPopupHelper;

/**
 * Base of the dimming popups: holds the PopupWindow and its DimPopupHelper. The content view is
 * built once, in the constructor when the subclass can already build it, else on the first show.
 */
public abstract class DimPopup {

    protected Context mContext;
    protected PopupWindow mPopupWindow;
    protected DimPopupHelper mDimPopupHelper;
    private View mContentView;

    protected DimPopup(Context context) {
        mContext = context;
        mPopupWindow = new PopupWindow(context);
        mPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mDimPopupHelper = new DimPopupHelper(context, mPopupWindow);
        // Called from the constructor, before subclass fields are initialized, so an override may
        // only use what already exists.
        setAnimationStyle();
        // Also called before subclass fields exist; a subclass that needs its own fields can
        // return null here and have the view built in setContentView.
        mContentView = createView();
    }

    protected abstract View createView();

    protected void setAnimationStyle() {
    }

    protected void setContentView() {
        // Calls createView again only while the view is still null, and reuses it after that.
        if (mContentView == null) {
            mContentView = createView();
        }
        mPopupWindow.setContentView(mContentView);
    }

    /**
     * The activity's content frame, for layout params of views inflated for this popup; null when
     * the context is no Activity.
     */
    public ViewGroup getParent() {
        // Any other context gives null, so inflating with this parent then falls back to no root.
        return mContext instanceof Activity ? (ViewGroup) ((Activity) mContext).findViewById(android.R.id.content) : null;
    }

    public abstract void show();

    public abstract void dismiss();
}
