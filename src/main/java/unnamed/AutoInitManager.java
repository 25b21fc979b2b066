/*
 * Drives module initialisation. The constructor copies the filters and providers and builds a
 * ModuleGraph from this manager. Each start method then walks one of the graph's phase lists in
 * order: it prepares a module's arguments, runs it with the module after it, then runs its
 * observables. Modules with observables are also recorded as pending, and startBackgroundModules
 * later runs the observables of every module recorded so far. resolveValue answers parameter
 * lookups through a chain over the providers in reverse order.
 */
package unnamed;

import android.content.Context;

import com.lanvitor.android.core.autoinit.AutoInitCompletedListener;
import com.lanvitor.android.core.autoinit.AutoInitModule;
import com.lanvitor.android.core.autoinit.AutoInitModuleFilter;
import com.lanvitor.android.core.autoinit.ParamsProvider;
import com.lanvitor.android.core.autoinit.annotation.AutoInitEnv;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class AutoInitManager {
    private Context context;
    private AutoInitEnv env;
    private AutoInitCompletedListener listener;
    private ModuleGraph manager;
    private List<AutoInitModuleFilter> initModuleFilters;
    private ThreadPoolExecutor executor;
    private ProviderList paramsChain;
    private final long initNanos;

    public AutoInitManager(Context context, AutoInitEnv env, AutoInitCompletedListener listener,
            List<ParamsProvider> paramsProviders,
            List<AutoInitModuleFilter> autoInitModuleFilters) {
        this.context = context;
        this.env = env;
        this.listener = listener;
        // One thread and an unbounded queue, so any task submitted here runs one at a time in
        // submission order, and the single core thread stays alive.
        executor = new ThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>());
        initModuleFilters = new ArrayList<AutoInitModuleFilter>(autoInitModuleFilters);

        // The providers are copied and reversed, so position 0, where resolveValue starts its
        // chain, holds the last provider the caller supplied.
        List<ParamsProvider> backup = new ArrayList<ParamsProvider>(paramsProviders);
        Collections.reverse(backup);
        this.paramsChain = new ProviderList(
                backup
        );
        long tick = System.nanoTime();
        // The fields above are assigned first because the builder is handed this manager while it
        // is still being constructed. initNanos records how long building took.
        manager = ModuleGraph.GraphBuilder.build(this);
        long tock = System.nanoTime();
        initNanos = tock - tick;
    }

    public void startModules() {
        List<ModuleGraph.InitModule> initModules = manager.getBeforeCreate();

        for (int i = 0; i < initModules.size(); i++) {
            ModuleGraph.InitModule module = initModules.get(i);
            // The following module, or null for the last one, is passed to run together with the
            // current one.
            ModuleGraph.InitModule nextModule = i + 1 < initModules.size() ? initModules.get(i + 1) : null;
            runModule(module, nextModule);
            finishModule(module);
        }
    }

    public void startLazyModules() {
        List<ModuleGraph.InitModule> initModules = manager.getOnCreate();
        for (int i = 0; i < initModules.size(); i++) {
            ModuleGraph.InitModule module = initModules.get(i);
            ModuleGraph.InitModule nextModule = i + 1 < initModules.size() ? initModules.get(i + 1) : null;
            runModule(module, nextModule);
            finishModule(module);
        }
    }

    public void startDelayedModules() {
        List<ModuleGraph.InitModule> initModules = manager.getAfterCreate();
        for (int i = 0; i < initModules.size(); i++) {
            ModuleGraph.InitModule module = initModules.get(i);
            ModuleGraph.InitModule nextModule = i + 1 < initModules.size() ? initModules.get(i + 1) : null;
            runModule(module, nextModule);
            finishModule(module);
        }
    }

    public void startBackgroundModules() {
        // Pending holds every module that runModule queued because it had observables, from
        // whichever phases ran before this call. Only their observables run here; the modules
        // themselves are not run again.
        List<ModuleGraph.InitModule> initModules = manager.getPending();
        for (ModuleGraph.InitModule module : initModules) {
            finishModule(module);
        }

    }

    public Object resolveValue(String scope, String pKey, Type pType) {
        return new ProviderChain(scope, pKey, pType, 0, paramsChain).next();
    }


    ProviderList getParamsChain() {
        return paramsChain;
    }

    Context getContext() {
        return context;
    }

    AutoInitEnv getEnv() {
        return env;
    }

    TimedExecutor createModuleTask(AutoInitModule target) {
        return new TimedExecutor(executor, target, listener);
    }

    List<AutoInitModuleFilter> getFilters() {
        return initModuleFilters;
    }

    private void runModule(ModuleGraph.InitModule module, ModuleGraph.InitModule nextModule) {
        // Order per module: arguments first, then queueing as pending if it has observables, then
        // the run itself.
        module.prepareArgs();
        if (module.hasObservables()) {
            manager.addPending(module);
        }
        module.run(listener, nextModule);
    }

    private void finishModule(ModuleGraph.InitModule module) {
        module.runObservables(listener);
    }
}
