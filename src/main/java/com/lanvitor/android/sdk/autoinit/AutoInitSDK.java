/*
 * Coordinates one-time startup of SDK modules and a shared pool of named initialisation
 * parameters. The app configures the singleton before init (putParam, setCustomParamsProvider and
 * setCompleteRunnable all throw afterwards). init loads a generated registry class, validates
 * dependsOn with sortInitializables and hands each registered Initializable to an
 * InitializablePool. Modules reach the private putParam and getParam through AutoInitContextImpl,
 * and each read is counted per name. When the pool finishes, any parameter never read makes the
 * completion step throw; otherwise parameter state is cleared and the completion runnable runs.
 * Change listeners form a separate notification path.
 */
package com.lanvitor.android.sdk.autoinit;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class AutoInitSDK {

    private static final String LOG_TAG = "AutoInitSDK";
    static final String PACKAGE_NAME = "com.lanvitor.android.sdk.autoinit";
    static final String SUFFIX_INIT_LIBRARY = "$$AutoInit";
    static final String CLASS_COLLECTED_INITIALIZABLE = "CollectedInitializable";
    static final String METHOD_NAME_CREATE_INITIALIZABLE = "create";

    /**
     * hasInit becomes true only after init returns normally; checkHasInit and init use it so that
     * configuration is allowed only before init, and init only once.
     */
    private boolean hasInit;
    /**
     * Set by the completion step after every module has run; from then on the default provider and
     * module-side putParam refuse calls.
     */
    private boolean initSuccessful;

    private static final AutoInitSDK INSTANCE = new AutoInitSDK();
    /**
     * Gates log: when false, messages are dropped without reaching android.util.Log.
     */
    private static boolean DEBUG = false;

    public static AutoInitSDK getInstance() {
        return INSTANCE;
    }

    public static void setDebug(boolean debug) {
        DEBUG = debug;
    }

    static void log(String msg) {
        if (DEBUG) {
            Log.i(LOG_TAG, msg);
        }
    }

    private AutoInitSDK() {
    }

    // ---------- 参数存取 ----------
    private ParamsProvider customParamsProvider;

    /**
     * Guards the configuration setters: once init has completed they throw IllegalStateException
     * instead of changing state.
     */
    private void checkHasInit() {
        if (hasInit) {
            throw new IllegalStateException("必须在init方法前调用");
        }
    }

    /**
     * Used by getParam whenever no custom provider is set. It answers from paramsMap, so it only
     * works until initSuccessful, after which paramsMap has been cleared.
     */
    private final ParamsProvider defaultParamsProvider = new ParamsProvider() {
        @SuppressWarnings("unchecked")
        @Override
        public <T> T getParam(String sdkName, String paramName, Class<T> paramType) {
            if (initSuccessful) {
                throw new IllegalStateException("所有模块和SDK已经初始化成功，不能再获取默认参数提供器保存的初始化参数");
            }
            // A null from get is ambiguous. containsKey separates a stored null, which is returned
            // as null for any requested type, from a name never put, which throws.
            Object ret = paramsMap.get(paramName);
            if (ret == null) {
                if (!paramsMap.containsKey(paramName)) {
                    throw new IllegalArgumentException("SDK '" + sdkName + "' 的参数 '" + paramName + "' 不存在");
                }
            } else {
                // isInstance accepts subclasses, so a stored Integer passes for Number.class but
                // fails for Long.class; a primitive class such as int.class never matches a
                // non-null value.
                if (!paramType.isInstance(ret)) {
                    throw new IllegalArgumentException("SDK '" + sdkName + "' 的参数 '" + paramName
                            + "' 类型不正确，应该为" + paramType.getCanonicalName()
                            + "类型，实际上是" + ret.getClass().getCanonicalName());
                }
            }
            return (T) ret;
        }
    };

    /**
     * When set, getParam sends every module's read to this provider instead of paramsMap. Reads
     * are still counted in paramUsageCount, which only tracks names added through putParam.
     */
    public AutoInitSDK setCustomParamsProvider(ParamsProvider paramsProvider) {
        checkHasInit();
        this.customParamsProvider = paramsProvider;
        return this;
    }

    public ParamsProvider getCustomParamsProvider() {
        return customParamsProvider;
    }

    public ParamsProvider getDefaultParamsProvider() {
        return defaultParamsProvider;
    }

    /**
     * 参数提供器
     */
    public interface ParamsProvider {
        /**
         * 根据参数名获取参数值，参数类型不对时抛出异常
         *
         * @param sdkName    调用本方法的SDK名
         * @param paramName  参数名
         * @param paramType  参数值类型
         * @param <T>        参数值类型
         */
        <T> T getParam(String sdkName, String paramName, Class<T> paramType);
    }

    // 参数值允许为null，因此不能使用ConcurrentHashMap
    private final Map<String, Object> paramsMap = Collections.synchronizedMap(new HashMap<String, Object>());
    /**
     * Keyed by SDK name in registration order; the pool receives modules in this order, and the
     * map is cleared once all have run.
     */
    private final Map<String, Initializable> initializableMap = new LinkedHashMap<>();

    /**
     * App-side registration before init; the name's usage count starts at 0 so the completion
     * check can tell whether any module read it.
     */
    public AutoInitSDK putParam(String paramName, Object paramValue) {
        checkHasInit();
        Object oldValue = paramsMap.put(paramName, paramValue);
        if (oldValue != null) {
            throw new IllegalArgumentException("已经存在同名参数" + paramName);
        }
        paramUsageCount.put(paramName, 0);
        return this;
    }

    // 正在初始化的SDK，将参数写入全局初始化参数集
    private AutoInitSDK putParam(String sdkName, String paramName, Object paramValue) {
        // Module-side variant reached through AutoInitContext.putParam while modules run. It
        // registers the name for the unused-parameter check, so a value one module publishes must
        // be read by some module before completion.
        if (initSuccessful) {
            throw new IllegalStateException("所有模块和SDK已经初始化成功，不能再添加初始化参数");
        }
        Object oldValue = paramsMap.put(paramName, paramValue);
        if (oldValue != null) {
            throw new IllegalArgumentException("SDK '" + sdkName + "' 已经存在同名参数" + paramName);
        }
        paramUsageCount.put(paramName, 0);
        log("SDK '" + sdkName + "' 添加了名为 '" + paramName + "' "
                + (null == paramValue ? "" : ",类型为 '" + paramValue.getClass().getCanonicalName() + "' ")
                + "的初始化参数给其他SDK使用");
        return this;
    }

    // ---------- 初始化 ----------
    void addInitializable(Initializable initializable) {
        String sdkName = initializable.getSdkName();
        // Two Initializables reporting the same SDK name make registration throw.
        Initializable oldValue = initializableMap.put(sdkName, initializable);
        if (oldValue != null) {
            throw new IllegalArgumentException("已经存在SDK '" + sdkName + "' ");
        }
    }

    // ---------- 参数变更 ----------
    static class ParamsChangedListenerWrapper {
        final OnParamsChangedListener listener;
        /**
         * null means the listener wants every change; it stays null until a non-empty list of
         * names is added, and once set it only grows.
         */
        private Set<String> concernParamNames;

        ParamsChangedListenerWrapper(OnParamsChangedListener listener) {
            this.listener = listener;
        }

        /**
         * Calls with no names leave the filter as it is, so registering the same listener again
         * without names does not widen an existing filter.
         */
        void addConcernParamName(String... paramNames) {
            if (paramNames != null && paramNames.length > 0) {
                if (concernParamNames == null) {
                    concernParamNames = new HashSet<>();
                }
                concernParamNames.addAll(Arrays.asList(paramNames));
            }
        }

        /**
         * Example: with concern set {"token"}, {"uid","token"} matches and {"uid"} does not; a
         * wrapper with no filter matches anything.
         */
        boolean concernParamNames(String[] paramNames) {
            if (concernParamNames != null) {
                for (String target : paramNames) {
                    if (concernParamNames.contains(target)) {
                        return true;
                    }
                }
                return false;
            } else {
                return true;
            }
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            ParamsChangedListenerWrapper wrapper = (ParamsChangedListenerWrapper) o;

            return listener.equals(wrapper.listener);
        }

        @Override
        public int hashCode() {
            return listener.hashCode();
        }
    }

    /**
     * Keyed by the listener itself, so each listener has one wrapper whose filter accumulates
     * across add calls; ConcurrentHashMap lets notification iterate while listeners are added or
     * removed.
     */
    final Map<OnParamsChangedListener, ParamsChangedListenerWrapper> paramChangedListenerMap
            = new ConcurrentHashMap<>();

    /**
     * 通知SDK参数已变更
     */
    public void notifyParamsChanged(String... paramNames) {
        Set<String> paramNameSet;
        // No names means an unspecified change: every listener is called with an empty set,
        // whatever its filter.
        if (paramNames == null || paramNames.length == 0) {
            paramNameSet = Collections.unmodifiableSet(Collections.<String>emptySet());
            for (OnParamsChangedListener listener : paramChangedListenerMap.keySet()) {
                listener.onParamsChanged(paramNameSet);
            }
        } else {
            // Listeners whose filter meets at least one name receive the whole set passed in, not
            // only the names they asked for.
            paramNameSet = new HashSet<>();
            paramNameSet.addAll(Arrays.asList(paramNames));
            paramNameSet = Collections.unmodifiableSet(paramNameSet);
            for (ParamsChangedListenerWrapper wrapper : paramChangedListenerMap.values()) {
                if (wrapper.concernParamNames(paramNames)) {
                    wrapper.listener.onParamsChanged(paramNameSet);
                }
            }
        }
    }

    /**
     * 参数变更监听器
     */
    public interface OnParamsChangedListener {
        /**
         * 参数已变更
         */
        void onParamsChanged(Set<String> paramNames);
    }

    /**
     * 添加参数变更监听器
     *
     * @param listener        参数变更监听器
     * @param concernParamNames 关心的参数名，不填则对所有参数的变更均回调
     */
    public void addOnParamsChangedListener(OnParamsChangedListener listener, String... concernParamNames) {
        if (listener == null) {
            throw new IllegalArgumentException("OnParamsChangedListener不能为null");
        }
        ParamsChangedListenerWrapper wrapper = paramChangedListenerMap.get(listener);
        if (wrapper == null) {
            wrapper = new ParamsChangedListenerWrapper(listener);
            paramChangedListenerMap.put(listener, wrapper);
        }
        // Filters merge: adding L with {"a"} and later with {"b"} makes L react to either name.
        wrapper.addConcernParamName(concernParamNames);
    }

    /**
     * 移除参数变更监听器
     */
    public boolean removeOnParamsChangedListener(OnParamsChangedListener listener) {
        if (listener != null) {
            return paramChangedListenerMap.remove(listener) != null;
        }
        return false;
    }

    // ---------- 参数使用情况 ----------
    private final Map<String, Integer> paramUsageCount = new ConcurrentHashMap<>();

    /**
     * 获取初始化参数值，参数类型不对时会抛出异常
     */
    @SuppressWarnings("unchecked")
    private <T> T getParam(String sdkName, String paramName, Class<T> paramType) {
        // The count rises on every read, including reads that then throw for a missing or mistyped
        // value; names never put are not counted.
        Integer oldCount = paramUsageCount.get(paramName);
        if (oldCount != null) {
            paramUsageCount.put(paramName, oldCount + 1);
        }
        if (customParamsProvider != null) {
            return customParamsProvider.getParam(sdkName, paramName, paramType);
        } else {
            return defaultParamsProvider.getParam(sdkName, paramName, paramType);
        }
    }

    /**
     * One instance per module run, created by InitializableTask; it tags every parameter read and
     * write with that module's SDK name for error and log messages.
     */
    static class AutoInitContextImpl implements AutoInitContext {
        private final Context context;
        private final String sdkName;

        AutoInitContextImpl(Context context, String sdkName) {
            this.context = context;
            this.sdkName = sdkName;
        }

        @Override
        public Context getContext() {
            return context;
        }

        @Override
        public void putParam(String paramName, Object paramValue) {
            AutoInitSDK.getInstance().putParam(sdkName, paramName, paramValue);
        }

        @Override
        public <T> T getParam(String paramName, Class<T> paramType) {
            return AutoInitSDK.getInstance().getParam(sdkName, paramName, paramType);
        }

        @Override
        public String getSdkName() {
            return sdkName;
        }
    }

    // ---------- 初始化 ----------

    private Runnable completeRunnable;

    public AutoInitSDK setCompleteRunnable(Runnable completeRunnable) {
        checkHasInit();
        this.completeRunnable = completeRunnable;
        return this;
    }

    /**
     * Builds the pool on the calling thread, loads the registry, validates dependencies, queues
     * modules and starts. The pool posts its completion step to the main looper, so the
     * unused-parameter check and completeRunnable run later, not within this call.
     */
    public void init(Context context) {
        if (hasInit) {
            throw new IllegalStateException("只能初始化一次");
        }

        // A ClassNotFoundException from the registry lookup becomes IllegalStateException and
        // leaves hasInit false.
        try {
            InitializablePool initializablePool = new InitializablePool(context);
            // 首先确保autoinit-gradle-plugin为每个module生成的自动注册代码参与到编译
            Class.forName(PACKAGE_NAME + "." + CLASS_COLLECTED_INITIALIZABLE);

            // 遍历Initializable，注册到线程池，在线程池里自动根据dependsOn设置调用顺序
            // (the pool waits on dependsOn; sorting first rejects unknown, self and circular ones)
            sortInitializables(initializableMap);
            for (Initializable initializable : initializableMap.values()) {
                initializablePool.addInitializable(initializable);
            }
            // 开始执行线程池
            initializablePool.start(new Runnable() {
                @Override
                public void run() {
                    // Runs on the main looper after the last module's init. It collects every
                    // parameter whose read count is still 0: with counts "a"=2 and "b"=0 it builds
                    // "b\n" and throws.
                    StringBuilder sb = new StringBuilder();
                    for (Map.Entry<String, Integer> entry : paramUsageCount.entrySet()) {
                        if (entry.getValue() == 0) {
                            sb.append(entry.getKey());
                            sb.append("\n");
                        }
                    }
                    if (sb.length() > 0) {
                        throw new IllegalStateException("以下初始化参数未被使用，请检查是否添加了多余的初始化参数：\n" + sb.toString());
                    }
                    // Reached only when every parameter was read. Afterwards initSuccessful blocks
                    // further parameter access and the maps are emptied, so modules cannot read
                    // parameters later.
                    paramUsageCount.clear();
                    initSuccessful = true;
                    // 完成，释放资源
                    initializableMap.clear();
                    paramsMap.clear();
                    // Cleared after running, so the user callback runs at most once.
                    if (completeRunnable != null) {
                        completeRunnable.run();
                        completeRunnable = null;
                    }
                }
            });
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("初始化失败，未找到autoinit-gradle-plugin插件生成的类", e);
        }
        // Set only after start returns without throwing, so an exception anywhere above leaves
        // hasInit false and the setters usable.
        hasInit = true;
    }

    /**
     * Validates the dependency graph in rounds and returns modules ordered so that each follows
     * everything it depends on. dependsMap maps a name to its not-yet-satisfied dependencies (null
     * for none) and is consumed by removeZeroDegree.
     */
    static Collection<Initializable> sortInitializables(Map<String, Initializable> initializableMap) {
        List<Initializable> ret = new ArrayList<>();
        Map<String, Set<String>> dependsMap = new HashMap<>();
        Set<String> allSdkNames = new HashSet<>();

        for (Initializable initializable : initializableMap.values()) {
            String selfName = initializable.getSdkName();
            String[] dependsOn = initializable.getDependsOn();
            allSdkNames.add(selfName);

            if (dependsOn == null || dependsOn.length == 0) {
                dependsMap.put(selfName, null);
            } else {
                Set<String> dependsSet = new HashSet<>();
                dependsMap.put(selfName, dependsSet);
                Collections.addAll(dependsSet, dependsOn);
                Collections.addAll(allSdkNames, dependsOn);

                if (dependsSet.contains(selfName)) {
                    throw new IllegalArgumentException("SDK '" + selfName + "' 不能dependsOn自身");
                }
            }
        }
        // Names seen only in some dependsOn list also land in allSdkNames, so depending on an
        // unregistered SDK throws here.
        for (String name : allSdkNames) {
            if (!initializableMap.containsKey(name)) {
                throw new IllegalArgumentException("SDK '" + name + "' 不存在");
            }
        }
        Set<String> leafSet;
        // Example: B has no dependencies, A depends on B and C on A. The rounds yield {B}, then
        // {A}, then {C}; within one round the order follows HashSet iteration.
        while (!(leafSet = removeZeroDegree(dependsMap)).isEmpty()) {
            for (String leaf : leafSet) {
                ret.add(initializableMap.get(leaf));
            }
        }
        // Entries left when a round frees nothing are those on a cycle or depending on one; A↔B,
        // for example, leaves {A,B}.
        if (!dependsMap.isEmpty()) {
            throw new IllegalStateException("SDK '" + dependsMap.keySet().toString()
                    + "' 存在互相依赖的情况，依赖不能形成环");
        }

        return ret;
    }

    /**
     * Mutates originGraph: removes every node with no remaining edges, then erases those names
     * from all other edge sets, so nodes waiting only on them become leaves next round. An empty
     * result means no progress.
     */
    private static Set<String> removeZeroDegree(Map<String, Set<String>> originGraph) {
        Set<String> leafSet = new HashSet<>();
        Iterator<Map.Entry<String, Set<String>>> iterator = originGraph.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Set<String>> entry = iterator.next();
            String leaf = entry.getKey();
            Set<String> edges = entry.getValue();
            if (edges == null || edges.isEmpty()) {
                leafSet.add(leaf);
                iterator.remove();
            }
        }
        if (!leafSet.isEmpty()) {
            for (Set<String> edges : originGraph.values()) {
                if (edges != null) {
                    edges.removeAll(leafSet);
                }
            }
        }
        return leafSet;
    }
}
