/*
 * Checks the base library's startup wiring and its async helpers: the application context and the
 * chain of default uncaught-exception handlers, then AsyncExecuteUtils and ShellUtils runs whose
 * callbacks ask to be called on the main thread. Each callback records its value, or error code
 * and message, or the marker "off main" if it ran on another thread, so every assertion also
 * checks the thread. The work finishes asynchronously, so await sleeps and idles the main looper
 * in turns until enough results exist. The shell cases run real echo commands and compare the
 * stdout lines, the stderr text and the output map for each command.
 */
package com.lanvitor.android.sdk.libbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lanvitor.android.sdk.cuckoo.collect.plugin.CuckooExceptionHandler;
import com.lanvitor.android.sdk.libbase.bean.Command;
import com.lanvitor.android.sdk.libbase.callback.AsyncCallback;
import com.lanvitor.android.sdk.libbase.crash.CustomCrashHandler;
import com.lanvitor.android.sdk.libbase.utils.AsyncExecuteUtils;
import com.lanvitor.android.sdk.libbase.utils.ShellUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** A-IOTBase: set up at app start; pool work and shell commands report back on the main thread. */
@RunWith(RobolectricTestRunner.class)
public class IOTBaseTest {

    /**
     * A copy-on-write list, because callbacks may add to it from other threads while the test
     * thread reads its size.
     */
    private final List<Object> results = new CopyOnWriteArrayList<>();

    private <T> AsyncCallback<T> onMain() {
        return new AsyncCallback<T>() {
            @Override
            public boolean isCallOnMainThread() {
                // Returning true asks for delivery on the main thread; the recorders below store
                // off main if that is not kept.
                return true;
            }

            @Override
            public void onSuccess(T result) {
                results.add(Looper.myLooper() == Looper.getMainLooper() ? result : "off main");
            }

            @Override
            public void onError(int errCode, String errMsg) {
                // An error is stored as code and trimmed message joined by a space, e.g. -1 and
                // disk full give "-1 disk full".
                results.add(Looper.myLooper() == Looper.getMainLooper() ? errCode + " " + errMsg.trim() : "off main");
            }
        };
    }

    /**
     * Polls at most 100 times with 20 ms sleeps, about 2 s, idling the main looper each round so
     * posted callbacks run; on timeout it returns quietly and the next get or assertion fails.
     */
    private void await(int count) throws InterruptedException {
        for (int i = 0; i < 100 && results.size() < count; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void initAtStartThenPoolAndShellResultsArriveOnMain() throws Exception {
        assertEquals("com.lanvitor.apps.rhino", IOTBase.getContext().getPackageName());
        // the start's crash handlers: Cuckoo's records a crash, then hands it on to IOTBase's
        Thread.UncaughtExceptionHandler first = Thread.getDefaultUncaughtExceptionHandler();
        assertTrue(first instanceof CuckooExceptionHandler);
        // The next handler is read by reflection from a private field of CuckooExceptionHandler,
        // so renaming that field breaks the test.
        Field next = CuckooExceptionHandler.class.getDeclaredField("defaultUncaughtExceptionHandler");
        next.setAccessible(true);
        assertTrue(next.get(first) instanceof CustomCrashHandler);

        AsyncExecuteUtils.asyncExecute(() -> {
            throw new IllegalStateException("disk full");
        }, onMain());
        // An exception thrown by pool work comes back as error code -1 carrying its message.
        await(1);
        assertEquals("-1 disk full", results.get(0));

        ShellUtils.executeSingleCommand(new Command(false, "echo ready"), onMain());
        await(2);
        // A single command answers with a list of its stdout lines.
        assertEquals(Arrays.asList("ready"), results.get(1));

        // stderr fails the run unless the command may be skipped
        ShellUtils.executeCommands(Arrays.asList(new Command(false, "echo oops >&2")), onMain());
        await(3);
        // The -3 error message holds the command, a newline, then the stderr text.
        assertEquals("-3 Execute Error: echo oops >&2\noops", results.get(2));
        Command skipped = new Command(false, "echo oops >&2", true);
        ShellUtils.executeCommands(Arrays.asList(skipped, new Command(false, "echo after")), onMain());
        await(4);
        // With the skippable command first, the run goes on and answers with a map keyed by the
        // Command objects, whose entry for the skipped one holds the stderr text.
        assertTrue(((HashMap<?, ?>) results.get(3)).get(skipped).toString().contains("oops"));
    }

    @Test
    public void eachCommandOfARunKeepsItsOwnOutput() throws Exception {
        Command first = new Command(false, "echo one");
        Command second = new Command(false, "echo two");
        ShellUtils.executeCommands(Arrays.asList(first, second), onMain());
        await(1);
        // Entries are looked up by the same Command objects that were passed in, and each holds
        // only its own lines.
        assertEquals(Arrays.asList("one"), ((HashMap<?, ?>) results.get(0)).get(first));
        assertEquals(Arrays.asList("two"), ((HashMap<?, ?>) results.get(0)).get(second));
    }
}
