/*
 * Keeps a list of login listeners and passes each code and intent to all of them in the order they
 * were registered. Registration and broadcast lock the same list, so listeners are called while
 * that lock is held.
 */
package unnamed;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public final class GameLoginListenerList implements com.huawei.hms.support.api.game.c.a.c
{

    private final List<com.huawei.hms.support.api.game.c.a.d> listeners = new ArrayList<>();

    @Override
    public void a(com.huawei.hms.support.api.game.c.a.d listener)
    {
        synchronized (listeners)
        {
            // Null is ignored. The contains check keeps a single entry for listeners that are
            // equal.
            if (listener == null)
            {
                return;
            }

            if (!listeners.contains(listener))
            {
                listeners.add(listener);
            }
        }
    }

    @Override
    public void a(int code, Intent intent)
    {
        synchronized (listeners)
        {
            // Listeners are called one after another on the broadcasting thread, so a slow
            // listener delays every listener after it.
            for (com.huawei.hms.support.api.game.c.a.d listener : listeners)
            {
                listener.a(code, intent);
            }
        }
    }
}
