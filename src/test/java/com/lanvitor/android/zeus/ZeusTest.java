/*
 * Checks the click delegate that Zeus.newEventDelegate wraps around a listener. Wrapping a
 * delegate again returns it unchanged, and one click reaches the listener once. An interface
 * listener added at the front runs before the wrapped listener and can stop the click by throwing.
 * The delegate takes its hash and string from its listener. Interface listeners are registered
 * through static Zeus methods, so the hook field lets the After method remove the one a test
 * added.
 */
package com.lanvitor.android.zeus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** A-Zeus: clicks set through Zeus.newEventDelegate, as the app's screens set them. */
@RunWith(RobolectricTestRunner.class)
public class ZeusTest {
    private final List<String> clicks = new ArrayList<>();
    private final View view = new View(RuntimeEnvironment.getApplication());
    private final View.OnClickListener listener = v -> clicks.add("listener");
    private View.OnClickListener hook;

    @After
    public void removeHook() {
        if (hook != null) {
            Zeus.removeInterfaceListener(hook);
        }
    }

    @Test
    public void delegatedClickReachesTheListenerOnce() {
        View.OnClickListener delegate = Zeus.newEventDelegate(listener);
        // Passing a delegate back in returns the same object, so it is not wrapped twice and a
        // click still reaches the listener only once.
        assertSame(delegate, Zeus.newEventDelegate(delegate));
        view.setOnClickListener(delegate);
        view.performClick();
        assertEquals("[listener]", clicks.toString());
    }

    @Test
    public void interfaceListenersSeeTheClickFirstAndMayHoldItUp() {
        // The hook records every click and throws once the list holds more than two entries. First
        // click: hook (size 1), then listener (size 2). Second click: hook (size 3), which throws,
        // so the listener is skipped, giving [hook, listener, hook].
        hook = v -> {
            clicks.add("hook");
            if (clicks.size() > 2) {
                throw new HoldUpException();
            }
        };
        Zeus.addInterfaceListenerAtFirst(hook);
        view.setOnClickListener(Zeus.newEventDelegate(listener));
        view.performClick();
        view.performClick();
        assertEquals("[hook, listener, hook]", clicks.toString());
    }

    @Test
    public void aDelegateEqualsItselfAndHashesAndPrintsAsItsListener() {
        View.OnClickListener delegate = Zeus.newEventDelegate(listener);
        assertTrue(delegate.equals(delegate));
        assertEquals(listener.hashCode(), delegate.hashCode());
        assertEquals(listener.toString(), delegate.toString());
    }
}
