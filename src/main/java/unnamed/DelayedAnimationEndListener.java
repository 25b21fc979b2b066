/*
 * Animation listener that, once an animation ends, posts a runnable that calls host.b with the
 * stored context and view two seconds later. The Handler is created on the thread that calls
 * onAnimationEnd, so that thread must have a Looper.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;

public class DelayedAnimationEndListener extends com.huawei.hms.support.api.game.c.b.e.a_2 {
    final com.huawei.hms.support.api.game.c.b.e host;

    final Context context;

    final View view;

    public DelayedAnimationEndListener(com.huawei.hms.support.api.game.c.b.e host, Context context, View view) {
        // host.super() binds the inner superclass to the host instance that encloses it.
        host.super();
        this.host = host;
        this.context = context;
        this.view = view;
    }

    /**
     * Runs the follow-up action two seconds after the animation ends.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        (new Handler()).postDelayed(new DelayedActionRunnable(this), 2000L);
    }
}
