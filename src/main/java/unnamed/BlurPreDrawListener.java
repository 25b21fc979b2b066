/*
 * Waits for the view's next pre-draw pass, then builds its drawing cache and hands the bitmap,
 * view and activity to b.a. After that, the callback, if one was given, receives the activity and
 * the anchor view. If the blur step throws, the exception is logged and the callback still runs.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewTreeObserver;

public final class BlurPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    final View view;
    final Bitmap bitmap;
    final Activity activity;
    final com.huawei.hms.support.api.game.c.b.b.a_2 callback;
    final View anchorView;

    public BlurPreDrawListener(View view, Bitmap bitmap, Activity activity,
            com.huawei.hms.support.api.game.c.b.b.a_2 callback, View anchorView) {
        this.view = view;
        this.bitmap = bitmap;
        this.activity = activity;
        this.callback = callback;
        this.anchorView = anchorView;
    }

    @Override
    public boolean onPreDraw() {
        try {
            // The listener removes itself first so that the work runs only once, even though later
            // frames keep drawing.
            this.view.getViewTreeObserver().removeOnPreDrawListener(this);
            this.view.buildDrawingCache();
            com.huawei.hms.support.api.game.c.b.b.a(this.bitmap, this.view, this.activity);
        } catch (Exception e) {
            com.huawei.hms.support.log.a_2.a(com.huawei.hms.support.api.game.c.b.b.a(), "blur Exception:", e);
        }

        if (null != this.callback) {
            this.callback.a(this.activity, this.anchorView);
        }
        // Returning true lets the current frame go on drawing.
        return true;
    }
}
