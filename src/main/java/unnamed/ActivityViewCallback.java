/*
 * Passes a view on to the object returned by e.a(), together with either the stored context or the
 * given activity; i.a(host) decides which one is used.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public class ActivityViewCallback extends com.huawei.hms.support.api.game.c.b.i.a_2 {

    final com.huawei.hms.support.api.game.c.b.i host;

    final Context context;

    public ActivityViewCallback(com.huawei.hms.support.api.game.c.b.i host, Context context)
    {
        // The superclass gets null, and the host is kept in this class's own field.
        super(null);
        this.host = host;
        this.context = context;
    }

    @Override
    public void a(Activity activity, View view)
    {
        com.huawei.hms.support.api.game.c.b.e.a().a(
                com.huawei.hms.support.api.game.c.b.i.a(this.host) ? this.context : activity, view);
    }
}
