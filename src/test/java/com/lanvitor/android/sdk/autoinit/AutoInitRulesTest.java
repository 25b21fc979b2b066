/*
 * Checks InitializablePool and AutoInitSDK.sortInitializables directly, outside the app's start.
 * Initialisers made by init append their name to runs when run, and map keys them by getSdkName in
 * insertion order. The tests cover ordering by dependency whatever the registration order,
 * rejection of unknown, self and circular dependencies, and refusal of putParam after the SDK has
 * started.
 */
package com.lanvitor.android.sdk.autoinit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The dependency rules the auto-init pool rests on. */
@RunWith(RobolectricTestRunner.class)
public class AutoInitRulesTest {
    private final List<String> runs = new ArrayList<>();

    private Initializable init(final String name, final String... dependsOn) {
        // Reuses AutoInitSDKTest.Init for name, phase and dependencies and overrides only init, so
        // runs shows the order. All use the app-created phase, so one start call runs them all.
        return new AutoInitSDKTest.Init(name, InitializablePool.START_ON_APP_CREATED, dependsOn) {
            @Override
            public void init(AutoInitContext context) {
                runs.add(name);
            }
        };
    }

    private static Map<String, Initializable> map(Initializable... all) {
        Map<String, Initializable> map = new LinkedHashMap<>();
        for (Initializable i : all) {
            map.put(i.getSdkName(), i);
        }
        return map;
    }

    @Test
    public void poolRunsDependenciesFirstWhateverTheRegistrationOrder() {
        InitializablePool pool = new InitializablePool(RuntimeEnvironment.getApplication());
        // They are registered as c, b, a, the reverse of the chain, so a pool that ran in
        // registration order would give [c, b, a].
        for (Initializable i : map(init("c", "b"), init("b", "a"), init("a")).values()) {
            pool.addInitializable(i);
        }
        // The null argument is passed to start as it stands.
        pool.start(null);
        assertEquals("[a, b, c]", runs.toString());
    }

    @Test
    public void unknownSelfAndCircularDependenciesAreRejected() {
        String unknown = assertThrows(IllegalArgumentException.class,
                () -> AutoInitSDK.sortInitializables(map(init("a", "x")))).getMessage();
        assertTrue(unknown, unknown.contains("'x'"));
        assertThrows(IllegalArgumentException.class,
                () -> AutoInitSDK.sortInitializables(map(init("a", "a"))));
        String cycle = assertThrows(IllegalStateException.class,
                () -> AutoInitSDK.sortInitializables(map(init("a", "b"), init("b", "a"), init("c")))).getMessage();
        assertTrue(cycle, cycle.contains("a") && cycle.contains("b") && !cycle.contains("c"));
    }

    @Test
    public void paramsCannotBeAddedOnceTheAppHasStartedTheSdk() {
        // The app's own start has already started AutoInitSDK in this process, so a late putParam
        // throws.
        assertThrows(IllegalStateException.class, () -> AutoInitSDK.getInstance().putParam("late", 1));
    }
}
