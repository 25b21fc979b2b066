/*
 * Builds the initialization order for static methods annotated with @InitAuto and splits the
 * resulting modules into three lists by AutoInitTiming. GraphBuilder.build reads the methods,
 * sorts them by name and validates them. It then creates one InitModule per method, plus a module
 * for each declared include, links dependencies by name and rejects cycles. The private
 * constructor then walks outward from modules with no dependencies and appends each module to its
 * timing list once all its dependencies have been reached. visitState and pendingCount are scratch
 * fields shared by checkCycles and that walk, and are reset after each pass. InitModule later
 * resolves its arguments in prepareArgs before run invokes the method.
 */
package unnamed;

import com.lanvitor.android.annotation.core.MethodDesc;
import com.lanvitor.android.annotation.core.Nara;
import com.lanvitor.android.core.autoinit.AutoInitCompletedListener;
import com.lanvitor.android.core.autoinit.AutoInitModule;
import com.lanvitor.android.core.autoinit.AutoInitModuleFilter;
import com.lanvitor.android.core.autoinit.AutoInitParamObservable;
import com.lanvitor.android.core.autoinit.ProviderStack;
import com.lanvitor.android.core.autoinit.annotation.AutoInitTiming;
import com.lanvitor.android.core.autoinit.annotation.InitAuto;
import com.lanvitor.android.core.autoinit.annotation.InitContext;
import com.lanvitor.android.core.autoinit.annotation.InitEnv;
import com.lanvitor.android.core.autoinit.annotation.InitExecutor;
import com.lanvitor.android.core.autoinit.annotation.InitParam;
import com.lanvitor.android.core.autoinit.annotation.InitProviderStack;

import java.lang.annotation.Annotation;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

final class ModuleGraph {

  /**
   * Modules are appended in the order they become ready, so within the walk a module is added only
   * after the last of its dependencies has been processed.
   */
  private List<InitModule> beforeCreate = new ArrayList<>();
  private List<InitModule> onCreate = new ArrayList<>();
  private List<InitModule> afterCreate = new ArrayList<>();
  /**
   * The constructor never fills this list; it grows only through addPending.
   */
  private List<InitModule> pending = new ArrayList<>();

  /**
   * Each dependent's pendingCount goes up once for every dependency popped from the stack, and the
   * dependent is queued when the count reaches its number of depend names. Example: if C depends
   * on A and B, visiting A raises C to 1, which is not ready. Visiting B raises it to 2, so C is
   * appended after B and then traversed.
   */
  private ModuleGraph(List<InitModule> readyModules, List<InitModule> modules) {
    for (InitModule readyModule : readyModules) {
      Deque<InitModule> deque = new LinkedList<>();
      readyModule.visitState = 1;
      if (readyModule.timing == AutoInitTiming.APP_BEFORE_CREATE) {
        beforeCreate.add(readyModule);
      }
      if (readyModule.timing == AutoInitTiming.APP_ON_CREATE) {
        onCreate.add(readyModule);
      }
      if (readyModule.timing == AutoInitTiming.APP_AFTER_CREATE) {
        afterCreate.add(readyModule);
      }

      // addFirst and removeFirst make the deque a stack, so readiness spreads depth-first from
      // each root.
      deque.addFirst(readyModule);

      while (!deque.isEmpty()) {
        InitModule initModule = deque.removeFirst();

        List<InitModule> dependents = initModule.dependents;
        for (InitModule dependent : dependents) {

          // isReady has a side effect: it counts one more processed dependency. It must therefore
          // be called exactly once per dependency edge.
          if (!dependent.isReady()) {
            continue;
          }

          if (dependent.timing == AutoInitTiming.APP_BEFORE_CREATE) {
            beforeCreate.add(dependent);
          }
          if (dependent.timing == AutoInitTiming.APP_ON_CREATE) {
            onCreate.add(dependent);
          }
          if (dependent.timing == AutoInitTiming.APP_AFTER_CREATE) {
            afterCreate.add(dependent);
          }

          deque.addFirst(dependent);
        }
      }
    }
    // Clears the counters so another pass over the same modules starts from zero.
    resetStates(modules);
  }

  List<InitModule> getBeforeCreate() {
    return beforeCreate;
  }

  List<InitModule> getOnCreate() {
    return onCreate;
  }

  List<InitModule> getAfterCreate() {
    return afterCreate;
  }

  List<InitModule> getPending() {
    return pending;
  }

  void addPending(InitModule initModule) {
    this.pending.add(initModule);
  }

  private static void resetStates(List<InitModule> modules) {
    for (InitModule initModule : modules) {
      initModule.visitState = 0;
      initModule.pendingCount = 0;
    }
  }

  static final class GraphBuilder {

    /**
     * Steps run in order: collect, validate, create modules, filter, link, check cycles, build.
     * Any failed check throws IllegalArgumentException and no graph is returned.
     */
    static ModuleGraph build(AutoInitManager context) {
      Map<String, InitModule> map = new HashMap<>();
      List<InitModule> readyModules = new ArrayList<>();
      List<InitModule> modules = new ArrayList<>();
      List<MethodDesc> methodDescList = Nara.findMethod(InitAuto.class).list();
      // Sorting by method name fixes the order of the roots and their dependents, and so the order
      // of modules within each timing list.
      sortMethods(methodDescList);
      HashSet<String> nameSet = new HashSet<>();

      for (MethodDesc methodDesc : methodDescList) {
        checkStatic(methodDesc);

        InitAuto annotation = methodDesc.annotation(InitAuto.class);
        String name = annotation.name();
        String[] includes = annotation.includes();
        List<String> depends = Arrays.asList(annotation.depend());
        checkDepends(name, depends);
        // Module names and include names share one set across all methods, so an include cannot
        // reuse any module name or include name.
        checkNames(nameSet, name, includes);

        // init param
        InitModule initModule = new InitModule();
        initModule.context = context;
        initModule.moduleName = name;
        initModule.includes = Arrays.asList(includes);
        initModule.timing = annotation.when();
        initModule.dependents = new ArrayList<>();
        initModule.dependencies = new ArrayList<>(depends.size());
        initModule.backgroundDependencies = null;
        initModule.dependNames = depends;
        initModule.method = methodDesc;
        initModule.fromInclude = false;
        initModule.visitState = 0;
        initModule.pendingCount = 0;

        // The first filter that returns true drops the module. Because a dropped module never
        // enters the map, any module that depends on it fails in linkDepends with "depend can't
        // find".
        boolean isFiltered = false;
        List<AutoInitModuleFilter> filters = context.getFilters();
        for (AutoInitModuleFilter filter : filters) {
          boolean filtered = filter.doFilter(initModule);
          if (filtered) {
            isFiltered = true;
            break;
          }
        }
        if (!isFiltered) {
          // Modules with an empty depend list become the roots of both the cycle check and the
          // constructor's walk.
          if (depends.isEmpty()) {
            readyModules.add(initModule);
          }
          // Only declared modules go into this list. Include modules exist only in the map, so the
          // unreached-module check and resetStates cover declared modules only.
          modules.add(initModule);
          map.put(name, initModule);

          // include module
          for (String include : includes) {
            InitModule includeModule = new InitModule();
            includeModule.context = context;
            includeModule.moduleName = include;
            includeModule.includes = new ArrayList<>();
            includeModule.timing = annotation.when();
            includeModule.dependents = new ArrayList<>();
            includeModule.dependencies = new ArrayList<>(1);
            includeModule.backgroundDependencies = null;
            includeModule.dependNames = Collections.singletonList(name);
            // include module init method not execute, point to noop method
            includeModule.method = new NoopMethod();
            includeModule.fromInclude = true;
            includeModule.visitState = 0;
            includeModule.pendingCount = 0;
            map.put(include, includeModule);
          }
        }
      }

      // Linking must come before checkCycles, because the cycle search follows the dependents
      // lists that linkDepends fills.
      linkDepends(map);
      checkCycles(readyModules, modules);
      // checkCycles leaves visited modules at state 2. This reset returns them to 0 before the
      // constructor uses the same fields.
      resetStates(modules);
      return new ModuleGraph(readyModules, modules);
    }

    private static void sortMethods(List<MethodDesc> methodDescList) {
      Collections.sort(methodDescList, new Comparator<MethodDesc>() {
        @Override public int compare(MethodDesc o1, MethodDesc o2) {
          return o1.methodName().compareTo(o2.methodName());
        }
      });
    }

    private static void checkDepends(String name, List<String> depends) {
      int originalSize = depends.size();
      HashSet<String> set = new HashSet<>(depends);
      int newSize = set.size();
      if (originalSize != newSize) {
        throw new IllegalArgumentException("module depend module's name can't repeat: " + name);
      }
    }

    /**
     * This is an iterative depth-first search from a synthetic root whose dependents are the ready
     * modules. The top of the stack rescans its dependents from index 0. A module in state 1,
     * still on the stack, means a cycle. A module in state 0 is pushed and scanning stops so the
     * search descends. Modules in state 2 are skipped. Once every dependent of a module is in
     * state 2, that module is marked 2 and popped.
     */
    private static void checkCycles(List<InitModule> readyModules, List<InitModule> modules) {
      LinkedList<InitModule> unvisited = new LinkedList<>(modules);
      LinkedList<String> path = new LinkedList<>();

      InitModule root = new InitModule();
      Deque<InitModule> deque = new LinkedList<>();
      root.dependents = readyModules;
      root.visitState = 1;
      deque.addFirst(root);

      // iterative DFS cycle check
      while (true) {
        if (deque.isEmpty()) {
          break;
        }
        InitModule current = deque.getFirst();

        int nextToVisit = 0;
        while (nextToVisit < current.dependents.size()) {
          InitModule neighbor = current.dependents.get(nextToVisit);
          String name = neighbor.moduleName;
          if (neighbor.visitState == 1) {
            // The message starts with the repeated name, then walks the path from the most recent
            // module back to that name. Example: for R→A→B→C with C pointing back to A, the path
            // holds [C,B,A,R] and the message is "A -- C -- B -- A".
            StringBuilder pathStr = new StringBuilder(name);
            while (!path.isEmpty()) {
              String initModule = path.removeFirst();
              pathStr.append(" -- ").append(initModule);
              if (initModule.equals(name)) {
                break;
              }
            }
            throw new IllegalArgumentException(
                "module exist cycle depend: " + pathStr.toString());
          } else if (neighbor.visitState == 0) {
            neighbor.visitState = 1;
            deque.addFirst(neighbor);
            path.addFirst(name);
            unvisited.remove(neighbor);
            break;
          } else {
            nextToVisit += 1;
          }
        }

        if (nextToVisit == current.dependents.size()) {
          current.visitState = 2;
          deque.removeFirst();
        }
      }

      // Declared modules never reached from a root are reported here, such as two modules that
      // only depend on each other. All unreached names are joined with ", ".
      int needRemainedCheck = unvisited.size();
      if (needRemainedCheck > 0) {
        StringBuilder moduleStringBuilder = new StringBuilder();
        moduleStringBuilder.append("modules exist cycle depend: ");
        for (int i = 0; i < needRemainedCheck; i++) {
          moduleStringBuilder.append(unvisited.get(i).moduleName)
              .append(i == needRemainedCheck - 1 ? "" : ", ");
        }
        throw new IllegalArgumentException(moduleStringBuilder.toString());
      }
    }

    /**
     * Covers every module in the map, including include modules, and records each edge in both
     * directions. It throws when a name is unknown, or when a dependency's timing priority is
     * lower than the dependent's.
     */
    private static void linkDepends(Map<String, InitModule> map) {
      Collection<InitModule> initModules = map.values();
      for (InitModule initModule : initModules) {
        List<String> dependNames = initModule.dependNames;
        for (String dependName : dependNames) {
          InitModule dependModule = map.get(dependName);
          if (dependModule == null) {
            throw new IllegalArgumentException("depend can't find : " + dependName);
          }
          if (dependModule.timing.priority() < initModule.timing.priority()) {
            throw new IllegalArgumentException(
                dependName + " will init after " + initModule.moduleName);
          }

          dependModule.dependents.add(initModule);
          initModule.dependencies.add(dependModule);
        }
      }
    }

    private static void checkStatic(MethodDesc methodDesc) {
      int modifier = methodDesc.modifier();
      if (!Modifier.isStatic(modifier)) {
        throw new IllegalArgumentException(
            "method must be static: " + methodDesc.methodName());
      }
    }

    /**
     * Every name is checked against InitUtils.isValidName before being added to the shared set,
     * and a repeated name throws at once.
     */
    private static void checkNames(Set<String> nameSet, String name, String[] includes) {
      if (!InitUtils.isValidName(name)) {
        throw new IllegalArgumentException(
            "module name only contain letter(A-Z a-z) number(0-9) and underline(_): " + name);
      }
      if (!nameSet.add(name)) {
        throw new IllegalArgumentException("module name can't repeat: " + name);
      }
      for (String include : includes) {
        if (!InitUtils.isValidName(include)) {
          throw new IllegalArgumentException(
              "include module name only contain letter(A-Z a-z) number(0-9) and underline(_): "
                  + include);
        }
        if (!nameSet.add(include)) {
          throw new IllegalArgumentException("include module name can't repeat: " + include);
        }
      }
    }

    /**
     * Method descriptor given to include modules. It has no arguments, so prepareArgs resolves an
     * empty array, and invoke returns null without doing anything. Every other member throws
     * AssertionError.
     */
    static class NoopMethod implements MethodDesc {

      private NoopMethod() {
      }

      @Override public int modifier() {
        throw new AssertionError("not supported");
      }

      @Override public List<ParamDesc> arguments() {
        return Collections.emptyList();
      }

      @Override public Type returnType() {
        throw new AssertionError("not supported");
      }

      @Override public Class declareRealClazz() {
        throw new AssertionError("not supported");
      }

      @Override public <T extends Annotation> T annotation(Class<T> aClass) {
        throw new AssertionError("not supported");
      }

      @Override public List<Class> annotationClasses() {
        throw new AssertionError("not supported");
      }

      @Override public Object invoke(Object... objects) {
        return null;
      }

      @Override public String methodName() {
        return "doNothing";
      }
    }
  }

  static final class InitModule implements AutoInitModule {

    // param
    private AutoInitManager context;
    private String moduleName;
    private List<String> includes;
    private AutoInitTiming timing;
    private List<InitModule> dependents;
    private List<InitModule> dependencies;
    /**
     * This field stays null until run, which then sets it to the dependencies whose resultCount is
     * above zero.
     */
    private List<InitModule> backgroundDependencies;
    /**
     * Holds the number of tasks this module's method submitted to its TimedExecutor, or 0 when the
     * method takes no executor.
     */
    private int resultCount;
    private MethodDesc method;
    private Object[] args;
    private TimedExecutor executor;
    private AutoInitParamObservable[] paramObservables;
    private List<String> dependNames;
    private boolean fromInclude;
    // 0: unvisited, 1: visiting, 2: visited
    private int visitState;
    /**
     * Counts processed dependencies during the constructor's walk.
     */
    private int pendingCount;

    /**
     * Each call counts one more processed dependency. For a module with two depend names, the
     * first call makes the count 1 and returns false, and the second makes it 2 and returns true.
     */
    private boolean isReady() {
      return this.dependNames.size() <= ++pendingCount;
    }

    /**
     * paramObservables is assigned only in prepareArgs, so that must be called first.
     */
    boolean hasObservables() {
      return this.paramObservables.length > 0;
    }

    /**
     * Arguments must be resolved before run. run passes them to invoke and relies on the executor
     * found here to count tasks.
     */
    void prepareArgs() {
      List<MethodDesc.ParamDesc> paramDescList = method.arguments();
      Object[] args = resolveArgs(this.context, paramDescList);
      this.args = args;
      this.executor = findExecutor(args);
      this.paramObservables = findObservables(args);
    }

    void run(AutoInitCompletedListener listener, InitModule module) {
      long start = System.nanoTime();
      // markFinished must come right after the method returns. getCount throws until it is called,
      // and any later execute call is rejected.
      this.method.invoke(this.args);
      if (this.executor != null) {
        this.executor.markFinished();
        this.resultCount = this.executor.getCount();
      } else {
        this.resultCount = 0;
      }

      List<InitModule> backgroundDependencies = new ArrayList<>();
      // This reads each dependency's resultCount, which is meaningful only after that dependency's
      // own run has completed.
      for (InitModule dependencyModule : this.dependencies) {
        if (dependencyModule.resultCount > 0) {
          backgroundDependencies.add(dependencyModule);
        }
      }
      this.backgroundDependencies = backgroundDependencies;

      long end = System.nanoTime();
      // The cost covers the method call and this bookkeeping, not the background tasks, which
      // TimedRunnable reports separately.
      long cost = end - start;
      // don't count include module
      if (!fromInclude) {
        if (listener != null) {
          listener.onModuleCompleted(this, TimeUnit.NANOSECONDS.toMillis(cost), resultCount, module);
        }
      }
    }

    /**
     * Dispatches the observables in argument order and reports the time of each one separately.
     */
    void runObservables(AutoInitCompletedListener listener) {
      for (AutoInitParamObservable observable : this.paramObservables) {
        long start = System.nanoTime();
        observable.dispatch();
        long end = System.nanoTime();
        long cost = end - start;
        if (listener != null) {
          listener.onObservableCompleted(this, observable.getKey(), TimeUnit.NANOSECONDS.toMillis(cost));
        }
      }
    }

    private Object[] resolveArgs(
        AutoInitManager context, List<MethodDesc.ParamDesc> paramDescList) {
      String innerName = this.moduleName;
      Object[] args = new Object[paramDescList.size()];
      TimedExecutor timedExecutor = null;
      for (int i = 0; i < paramDescList.size(); i++) {
        MethodDesc.ParamDesc paramDesc = paramDescList.get(i);
        List<Class> annotationClasses = paramDesc.annotationClasses();
        int methodAnnotationCount = annotationClasses.size();
        if (methodAnnotationCount > 1) {
          throw new IllegalArgumentException(
              innerName + " init method' param can't be annotated with multi annotation.");
        }
        if (annotationClasses.contains(InitContext.class)) {
          args[i] = context.getContext();
        } else if (annotationClasses.contains(InitEnv.class)) {
          args[i] = context.getEnv();
        } else if (annotationClasses.contains(InitProviderStack.class)) {
          // Each @InitProviderStack parameter gets a new ProviderStack over the manager's current
          // ProviderList.
          ProviderList providers = context.getParamsChain();
          ProviderStack providerStack = new ProviderStack(providers);
          args[i] = providerStack;
        } else if (annotationClasses.contains(InitExecutor.class)) {
          if (timedExecutor == null) {
            timedExecutor = context.createModuleTask(this);
          }
          args[i] = timedExecutor;
        } else if (annotationClasses.contains(InitParam.class)) {
          InitParam annotation = paramDesc.annotation(InitParam.class);
          Type type = paramDesc.type();
          Class<?> rawTypeClass = InitUtils.toRawClass(type);
          // For an observable parameter, the first type argument becomes the value type. For
          // example, AutoInitParamObservable<String> resolves values as String.
          if (rawTypeClass == AutoInitParamObservable.class) {
            ParameterizedType parameterizedType = (ParameterizedType) type;
            Type actualType = parameterizedType.getActualTypeArguments()[0];
            args[i] = new AutoInitParamObservable<>(
                context, innerName, annotation.value(), actualType);
          } else {
            Object param = context.resolveValue(innerName, annotation.value(), type);
            args[i] = param;
          }
        } else {
          throw new IllegalArgumentException(
              innerName + " init method' param must annotated by "
                  + "@InitContext, @InitParam, @InitDevEvn.");
        }
      }
      return args;
    }

    /**
     * resolveArgs reuses one TimedExecutor, so the first match is the only executor instance in
     * the arguments.
     */
    private TimedExecutor findExecutor(Object[] args) {
      for (Object arg : args) {
        if (arg instanceof TimedExecutor) {
          return (TimedExecutor) arg;
        }
      }
      return null;
    }

    private AutoInitParamObservable[] findObservables(Object[] args) {
      List<AutoInitParamObservable> observables = new ArrayList<>();
      for (Object arg : args) {
        if (arg instanceof AutoInitParamObservable) {
          AutoInitParamObservable observable = (AutoInitParamObservable) arg;
          observables.add(observable);
        }
      }
      return observables.toArray(new AutoInitParamObservable[observables.size()]);
    }

    @Override public String name() {
      return this.moduleName;
    }

    @Override public List<String> includes() {
      return Collections.unmodifiableList(this.includes);
    }

    @Override public AutoInitTiming timing() {
      return this.timing;
    }

    /**
     * Throws until run has filled the list.
     */
    @Override public List<AutoInitModule> dependBackgroundModules() {
      if (this.backgroundDependencies == null) {
        throw new IllegalArgumentException(
            "background will init after @InitAuto method invoke!");
      }
      return Collections.unmodifiableList(this.backgroundDependencies);
    }

    @Override public List<AutoInitModule> dependModules() {
      return Collections.unmodifiableList(this.dependencies);
    }
  }
}
