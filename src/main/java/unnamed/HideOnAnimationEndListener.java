/*
 * When an animation ends, hides the stored view and then passes the stored context to the object
 * returned by i.a(). host.super() binds the inner superclass to its enclosing host instance.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;

public class HideOnAnimationEndListener extends com.huawei.hms.support.api.game.c.b.e.a_2 {
    final com.huawei.hms.support.api.game.c.b.e host;

    final View view;

    final Context context;

    public HideOnAnimationEndListener(com.huawei.hms.support.api.game.c.b.e host, View view, Context context) {
        host.super();
        this.host = host;
        this.view = view;
        this.context = context;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Gone, so the view takes no layout space after hiding.
        this.view.setVisibility(View.GONE);
        com.huawei.hms.support.api.game.c.b.i.a().a(this.context);
    }
}
