/*
 * Registers @InitAuto method descriptions by hand through MethodDescCache.MethodDescFactory, then
 * builds an AutoInitManager that sees only this case's modules. Modules are named under a fresh
 * prefix because the description cache is shared across tests, and the manager's filter drops
 * every name without that prefix. The first test checks that the start methods run each timing in
 * turn and resolve the injected parameters. The second checks the messages thrown when the manager
 * is built from a broken dependency graph.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.lanvitor.android.annotation.core.MethodDesc;
import com.lanvitor.android.core.autoinit.AutoInitCompletedListener;
import com.lanvitor.android.core.autoinit.AutoInitModule;
import com.lanvitor.android.core.autoinit.AutoInitModuleFilter;
import com.lanvitor.android.core.autoinit.AutoInitParamObservable;
import com.lanvitor.android.core.autoinit.ParamsProvider;
import com.lanvitor.android.core.autoinit.ProviderStack;
import com.lanvitor.android.core.autoinit.annotation.AutoInitEnv;
import com.lanvitor.android.core.autoinit.annotation.AutoInitTiming;
import com.lanvitor.android.core.autoinit.annotation.CompilerCollection$AnnotationClass1551947557147_com$lanvitor$android$core$autoinit$annotation$InitAuto;
import com.lanvitor.android.core.autoinit.annotation.CompilerCollection$AnnotationClass1551947557147_com$lanvitor$android$core$autoinit$annotation$InitContext;
import com.lanvitor.android.core.autoinit.annotation.CompilerCollection$AnnotationClass1551947557147_com$lanvitor$android$core$autoinit$annotation$InitParam;
import com.lanvitor.android.core.autoinit.annotation.InitAuto;
import com.lanvitor.android.core.autoinit.annotation.InitContext;
import com.lanvitor.android.core.autoinit.annotation.InitEnv;
import com.lanvitor.android.core.autoinit.annotation.InitExecutor;
import com.lanvitor.android.core.autoinit.annotation.InitParam;
import com.lanvitor.android.core.autoinit.annotation.InitProviderStack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;

/**
 * I-InitAuto: @InitAuto methods registered the way the generated CompilerCollection code registers
 * them, run by AutoInitManager phase by phase. Nothing in the app builds an AutoInitManager, so the
 * test drives it as its public methods are meant to be called.
 */
@RunWith(RobolectricTestRunner.class)
public class AutoInitManagerTest {
    /**
     * Key under which method descriptions are put: the InitAuto annotation's class name.
     */
    private static final String GROUP = InitAuto.class.getName();
    /**
     * Static so prefixes stay distinct across test instances: t0_, t1_, and so on.
     */
    private static int prefixCount;
    private String prefix = fresh();
    /**
     * Copy-on-write because executor tasks may append from other threads while the test reads.
     */
    private final List<String> runs = new CopyOnWriteArrayList<>();

    /** One @InitAuto method: params are {annotation class, annotation, type} triples. */
    private void method(String name, AutoInitTiming when, String[] depend,
            MethodDesc.MethodInvoke body, Object[]... params) {
        // The annotation carries the prefixed name, an empty array, the prefixed dependencies, the
        // string "test" and the timing. Dependencies are prefixed here, so callers pass bare
        // names.
        Map<Class, Annotation> annotations = MethodDescCache.MethodDescFactory.addAnnotation(null, InitAuto.class,
                CompilerCollection$AnnotationClass1551947557147_com$lanvitor$android$core$autoinit$annotation$InitAuto
                        .newAnnotation(prefix + name, new String[0], prefixed(depend), "test", when));
        // addParamDesc gets null for the first parameter and the returned list after that; args[i]
        // in each body relies on parameters keeping the order they were passed.
        List<MethodDesc.ParamDesc> list = null;
        for (Object[] p : params) {
            list = MethodDescCache.MethodDescFactory.addParamDesc(list, p[2],
                    MethodDescCache.MethodDescFactory.addAnnotation(null, p[0], p[1]));
        }
        // Modifiers 9 are Modifier.PUBLIC (1) plus STATIC (8). The method is named init_ followed
        // by the prefixed name, and body is what runs when the manager invokes it.
        MethodDescCache.MethodDescFactory.putMethodDescs(GROUP, Collections.singletonList(
                MethodDescCache.MethodDescFactory.createMethodDesc(getClass(), 9 /* public static */, list,
                        void.class, "init_" + prefix + name, annotations, body)));
    }

    private void module(String name, AutoInitTiming when, String... depend) {
        // A module without parameters that only records its bare name in runs.
        method(name, when, depend, record(name));
    }

    /**
     * Example: with prefix t3_, {"base"} becomes {"t3_base"}.
     */
    private String[] prefixed(String[] names) {
        String[] out = new String[names.length];
        for (int i = 0; i < names.length; i++) {
            out[i] = prefix + names[i];
        }
        return out;
    }

    private MethodDesc.MethodInvoke record(final String name) {
        return new MethodDesc.MethodInvoke() {
            @Override
            public Object invoke(Object... args) {
                runs.add(name);
                return null;
            }
        };
    }

    /**
     * Packs one parameter as the {annotation class, annotation, declared type} triple that method
     * reads as p[0], p[1] and p[2].
     */
    private static Object[] param(Class<? extends Annotation> type, Annotation a, Type t) {
        return new Object[]{type, a, t};
    }

    /**
     * An Annotation instance for marker annotations without members: only annotationType is
     * supplied, and equals and hashCode come from Object.
     */
    private static Annotation noMember(final Class<? extends Annotation> type) {
        return new Annotation() {
            @Override
            public Class<? extends Annotation> annotationType() {
                return type;
            }
        };
    }

    /** Keeps only this test's modules (other tests' and generated ones stay in the shared cache). */
    private AutoInitManager manager(AutoInitCompletedListener listener, ParamsProvider... providers) {
        // True for every module whose name lacks the current prefix, which drops it, so earlier
        // cases' modules never reach this manager.
        AutoInitModuleFilter onlyMine = module -> !module.name().startsWith(prefix);
        List<ParamsProvider> list = new ArrayList<>();
        Collections.addAll(list, providers);
        // The environment is always DEV_ENV_RELEASE here. The listener may be null, as buildError
        // passes, and providers keep their given order.
        return new AutoInitManager(RuntimeEnvironment.getApplication(), AutoInitEnv.DEV_ENV_RELEASE,
                listener, list, Collections.singletonList(onlyMine));
    }

    /**
     * Returns the same value for every key under its prefix, ignoring scope, type and chain; for
     * example, provider("", "rhino") answers app.name with "rhino".
     */
    private static ParamsProvider provider(final String prefix, final Object value) {
        return new ParamsProvider() {
            @Override
            public String getPrefix() {
                return prefix;
            }

            @Override
            public Object getParam(String scope, String key, Type type, Chain chain) {
                return value;
            }
        };
    }

    @Test
    public void phasesRunInOrderWithResolvedParameters() throws Exception {
        final Context app = RuntimeEnvironment.getApplication();
        final List<Object> got = new CopyOnWriteArrayList<>();
        method("base", AutoInitTiming.APP_BEFORE_CREATE, new String[0], new MethodDesc.MethodInvoke() {
            @Override
            public Object invoke(Object... args) {
                runs.add("base");
                got.add(args[0] == app);
                got.add(args[1]);
                ((ProviderStack) args[2]).push(provider("cfg.", "pushed"));
                return null;
            }
        }, param(InitContext.class, CompilerCollection$AnnotationClass1551947557147_com$lanvitor$android$core$autoinit$annotation$InitContext.newAnnotation(), Context.class),
                param(InitEnv.class, noMember(InitEnv.class), AutoInitEnv.class),
                param(InitProviderStack.class, noMember(InitProviderStack.class), ProviderStack.class));
        method("net", AutoInitTiming.APP_ON_CREATE, new String[]{"base"}, new MethodDesc.MethodInvoke() {
            @Override
            public Object invoke(Object... args) {
                runs.add("net");
                got.add(args[0]);
                ((Executor) args[1]).execute(() -> runs.add("net-task"));
                return null;
            }
        }, param(InitParam.class, CompilerCollection$AnnotationClass1551947557147_com$lanvitor$android$core$autoinit$annotation$InitParam.newAnnotation("cfg.host"), String.class),
                param(InitExecutor.class, noMember(InitExecutor.class), Executor.class));
        method("ui", AutoInitTiming.APP_AFTER_CREATE, new String[]{"net"}, new MethodDesc.MethodInvoke() {
            @Override
            @SuppressWarnings("unchecked")
            public Object invoke(Object... args) {
                runs.add("ui");
                ((AutoInitParamObservable<String>) args[0]).observe(v -> got.add("observed " + v));
                return null;
            }
        }, param(InitParam.class, CompilerCollection$AnnotationClass1551947557147_com$lanvitor$android$core$autoinit$annotation$InitParam.newAnnotation("app.name"),
                new com.lanvitor.android.annotation.core.NaraTypeToken<AutoInitParamObservable<String>>() {}.getType()));
        final List<String> tasks = new CopyOnWriteArrayList<>();
        AutoInitCompletedListener listener = new AutoInitCompletedListener() {
            @Override
            public void onModuleCompleted(AutoInitModule m, long cost, int taskCount, AutoInitModule next) {
            }

            @Override
            public void onObservableCompleted(AutoInitModule m, String key, long cost) {
            }

            @Override
            public void onTaskCompleted(AutoInitModule m, int index, long wait, long run) {
                tasks.add(m.name());
            }
        };
        AutoInitManager manager = manager(listener, provider("", "rhino"));

        // startModules runs only the APP_BEFORE_CREATE phase, so base alone has run.
        manager.startModules();
        assertEquals("[base]", runs.toString());
        manager.startLazyModules();
        // Polls up to 200 × 10 ms, two seconds in all, for the first task completion, since the
        // task may finish on another thread.
        for (int i = 0; i < 200 && tasks.isEmpty(); i++) {
            Thread.sleep(10);
        }
        assertEquals("[base, net, net-task]", runs.toString());
        assertEquals("[" + prefix + "net]", tasks.toString());
        // ui is APP_AFTER_CREATE; it is expected fourth in runs once both start calls return and
        // the main looper is drained.
        manager.startDelayedModules();
        manager.startBackgroundModules();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("ui", runs.get(3));
        // got holds, in order: whether args[0] was the application itself, the environment, net's
        // cfg.host value, and finally the observed entry.
        assertEquals(true, got.get(0));
        assertSame(AutoInitEnv.DEV_ENV_RELEASE, got.get(1));
        assertEquals("pushed", got.get(2));
        assertTrue(got.toString(), got.contains("observed rhino"));
    }

    @Test
    public void brokenGraphsAreRejectedWhenTheManagerIsBuilt() {
        // A direct two-module cycle: a needs b and b needs a.
        module("a", AutoInitTiming.APP_ON_CREATE, "b");
        module("b", AutoInitTiming.APP_ON_CREATE, "a");
        assertTrue(buildError().startsWith("modules exist cycle depend"));

        // New prefix, so the broken modules of the previous case, still in the shared cache, are
        // filtered out.
        prefix = fresh();
        module("root", AutoInitTiming.APP_ON_CREATE);
        // x needs root and y, and y needs x: a cycle below a root, reported with the singular
        // "module exist" message rather than the first case's.
        module("x", AutoInitTiming.APP_ON_CREATE, "root", "y");
        module("y", AutoInitTiming.APP_ON_CREATE, "x");
        assertTrue(buildError().startsWith("module exist cycle depend"));

        prefix = fresh();
        // A dependency on a name that no module has.
        module("a", AutoInitTiming.APP_ON_CREATE, "gone");
        assertTrue(buildError().startsWith("depend can't find"));

        prefix = fresh();
        // A module due before create may not depend on one due after create; the message ends with
        // the earlier module's name.
        module("early", AutoInitTiming.APP_BEFORE_CREATE, "late");
        module("late", AutoInitTiming.APP_AFTER_CREATE);
        assertTrue(buildError().endsWith("will init after " + prefix + "early"));

    }

    /** A new name space, so the next case's modules don't see the earlier ones. */
    private static String fresh() {
        return "t" + (prefixCount++) + "_";
    }

    private String buildError() {
        // Building the manager is what checks the graph. manager(null) must throw
        // IllegalArgumentException, and its message is returned.
        return assertThrows(IllegalArgumentException.class, () -> manager(null)).getMessage();
    }
}
