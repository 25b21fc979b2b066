/*
 * Holds the router's process-wide settings in static fields (protocol parser, request code
 * generator, parameter parser, parse interceptors, exception monitor) and uses them to turn a
 * protocol string into RouteIntents and then into a Callable. A call to start goes from
 * parse(String) through the protocol parser, then to parse(RouteIntent...), which runs the
 * registered interceptors followed by a final ParseOperateInterception in an InterceptorChain.
 * dispatch then runs the resulting callable and reduces its outcome to an int code. Failures are
 * reported to the optional exception monitor, and callbacks are kept by request code in
 * CallbackRegistry until invokeCallback or removeCallback takes them.
 */
package com.lanvitor.android.router.core;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseArray;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.InterceptorChain;
import unnamed.RouterUtils;

public final class Router {

    /**
     * While this is null, every notify method below does nothing.
     */
    static ExceptionMonitor exceptionMonitor = null;
    public static final ProtocolParser DEFAULT_PROTOCOL_PARSER = new ProtocolParser() {
        @NonNull
        @Override
        public RouteIntent[] parse(String protocol) throws Exception {
            final Uri uri = Uri.parse(protocol);
            final String protocolName = uri.getHost();
            // The exception thrown here is caught by parse(String), reported, and returned as an
            // ExceptionCallable.
            if (RouterUtils.isEmpty(protocolName)) {
                throw new IllegalArgumentException("method name is empty");
            }

            final String[] method = uri.getPath().split("/");
            final List<String> rawParams = QueryString.toNamesAndValues(uri.getQuery());

            // Uri always starts the path with "/", so the first split element is empty; the loop
            // skips it by reading method[i + 1].
            final RouteIntent[] intents = new RouteIntent[method.length - 1];
            for (int i = 0; i < intents.length; i++) {
                intents[i] = RouteIntent.createWithRawParams(method[i + 1], protocolName, rawParams);
            }

            return intents;
        }
    };
    /**
     * Hands out sequential codes from 0x1000 to 0xFFFF, which keeps them within 16 bits. After
     * 0xFFFF is returned the counter becomes 0x10000 and is reset, so the next code is 0x1000
     * again. The method argument is ignored.
     */
    public static final RequestCodeGenerator DEFAULT_REQUEST_CODE_GENERATOR = new RequestCodeGenerator() {
        private int currentCode = 0x1000;

        @Override
        public int requestCodeOf(MethodInfo method) {
            int result = currentCode;
            if (++currentCode > 0xFFFF) {
                currentCode = 0x1000;
            }
            return result;
        }

        @Override
        public boolean isStableRequestCode() {
            // False because the same method gets a different code on each call.
            return false;
        }
    };
    /**
     * These current instances are swapped by the setters below; passing null to a setter restores
     * the default.
     */
    static ProtocolParser protocolParser = DEFAULT_PROTOCOL_PARSER;
    static RequestCodeGenerator requestCodeGenerator = DEFAULT_REQUEST_CODE_GENERATOR;
    static ParamParser paramParser = DefaultParamParser.INSTANCE;

    /**
     * Registered interceptors run in insertion order, ahead of the built-in one that parse appends
     * last.
     */
    static final List<ParseInterceptor> parseInterceptors = new ArrayList<>();

    /**
     * Returns the previous parser so a caller can restore it later.
     */
    public static ProtocolParser setProtocolParser(ProtocolParser parser) {
        final ProtocolParser previous = protocolParser;
        protocolParser = (parser == null) ? DEFAULT_PROTOCOL_PARSER : parser;
        return previous;
    }

    public static ProtocolParser getProtocolParser() {
        return protocolParser;
    }

    public static RequestCodeGenerator setRequestCodeGenerator(RequestCodeGenerator requestCodeGenerator) {
        final RequestCodeGenerator previous = Router.requestCodeGenerator;
        Router.requestCodeGenerator = (requestCodeGenerator == null) ? DEFAULT_REQUEST_CODE_GENERATOR : requestCodeGenerator;
        return previous;
    }

    public static RequestCodeGenerator getRequestCodeGenerator() {
        return requestCodeGenerator;
    }

    public static ParamParser setParamParser(ParamParser paramParser) {
        final ParamParser previous = Router.paramParser;
        Router.paramParser = (paramParser == null) ? DefaultParamParser.INSTANCE : paramParser;
        return previous;
    }

    public static ParamParser getParamParser() {
        return paramParser;
    }

    /**
     * Adding the same interceptor twice registers it twice. Removal takes out only the first
     * matching entry.
     */
    public static void addParseInterceptor(ParseInterceptor interceptor) {
        if (interceptor == null) throw new IllegalArgumentException("interceptor == null");
        parseInterceptors.add(interceptor);
    }

    public static void removeParseInterceptor(ParseInterceptor interceptor) {
        if (interceptor == null) throw new IllegalArgumentException("interceptor == null");
        parseInterceptors.remove(interceptor);
    }

    public static List<ParseInterceptor> getParseInterceptorList() {
        // Returns a copy, so a caller's edits don't change the registered list.
        return new ArrayList<>(parseInterceptors);
    }

    public static void setExceptionMonitor(ExceptionMonitor monitor) {
        exceptionMonitor = monitor;
    }

    public static ExceptionMonitor getExceptionMonitor() {
        return exceptionMonitor;
    }

    /**
     * Any exception thrown by the monitor itself is printed and swallowed, so reporting can never
     * break parsing. The other notify methods below follow the same pattern.
     */
    static void notifyParseStringException(Exception e, String protocol) {
        if (exceptionMonitor != null) {
            try {
                exceptionMonitor.onParseStringException(e, protocol);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    public static void notifyParseRouteIntentException(Exception e, List<RouteIntent> list, int index) {
        if (exceptionMonitor != null) {
            try {
                exceptionMonitor.onParseRouteIntentException(e, list, index);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    public static void notifyParseParamException(Exception e, List<String> list, MethodInfo method) {
        if (exceptionMonitor != null) {
            try {
                exceptionMonitor.onParseParamException(e, list, method);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    static void notifyInvokeException(Exception e, MethodInfo method) {
        if (exceptionMonitor != null) {
            try {
                exceptionMonitor.onInvokeException(e, method);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    public static int start(Context context, @NonNull String protocol) {
        return dispatch(context, parse(protocol));
    }

    public static int start(Context context, @NonNull RouteIntent... intents) {
        return dispatch(context, parse(intents));
    }

    /**
     * ActivityCallable results are returned as is. MultiCallable results above zero are kept and
     * anything else, including 0, becomes -1. Other callables return 0 on success. An exception
     * from the ActivityCallable or plain branch gives -1, while the MultiCallable call is not
     * wrapped in a try.
     */
    private static int dispatch(Context context, Callable<?> callable) {
        if (callable instanceof ActivityCallable) {
            try {
                return ((ActivityCallable) callable).call(context);
            } catch (Exception e) {
                e.printStackTrace();
                return -1;
            }
        } else if (callable instanceof MultiCallable) {
            final int result = ((MultiCallable) callable).call(context);
            return (result > 0) ? result : -1;
        } else {
            try {
                callable.call(context);
                return 0;
            } catch (Exception e) {
                e.printStackTrace();
                return -1;
            }
        }
    }

    /**
     * A parser failure is returned as an ExceptionCallable rather than thrown. Because the cast to
     * T is unchecked, a wrong T shows up as a ClassCastException at the caller.
     */
    @SuppressWarnings("unchecked")
    @NonNull
    public static <T extends Callable<?>> T parse(@NonNull String protocol) {
        final RouteIntent[] intents;
        try {
            intents = protocolParser.parse(protocol);
        } catch (Exception e) {
            notifyParseStringException(e, protocol);
            return (T) new ExceptionCallable(e, "Can't parse protocol, wrong protocol?");
        }

        return parse(intents);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public static <T extends Callable<?>> T parse(@NonNull RouteIntent... intents) {

        // The capacity has one extra slot for the terminal ParseOperateInterception, which goes
        // after the user interceptors so they all see the intents first. The chain starts at index
        // 0 with this per-call list.
        List<ParseInterceptor> interceptors = new ArrayList<>(parseInterceptors.size() + 1);
        interceptors.addAll(parseInterceptors);
        interceptors.add(new ParseOperateInterception());

        InterceptorChain interceptorChain = new InterceptorChain(0, interceptors, intents);
        return (T) interceptorChain.proceed(intents);
    }

    /**
     * Any failure, whether parsing or a contained ExceptionCallable, is rethrown wrapped in a
     * RuntimeException.
     */
    @SuppressWarnings("unchecked")
    @NonNull
    public static <T extends NoExceptionCallable<?>> T parseOrThrow(@NonNull String protocol) {
        Exception exception;
        try {
            return checkNoException(parse(protocol));
        } catch (Exception e) {
            exception = e;
        }
        throw new RuntimeException(exception);
    }

    @NonNull
    public static <T extends NoExceptionCallable<?>> T parseOrThrow(@NonNull RouteIntent... intents) {
        Exception exception;
        try {
            return checkNoException(parse(intents));
        } catch (Exception e) {
            exception = e;
        }
        throw new RuntimeException(exception);
    }

    @NonNull
    public static <T extends NoExceptionCallable<?>> T checkNoException(@NonNull Callable callable) throws Exception {
        if (callable instanceof ExceptionCallable) {
            throw ((ExceptionCallable) callable).getCause();
        } else if (callable instanceof MultiCallable) {
            final MultiCallable multiCallable = (MultiCallable) callable;
            for (int i = 0, size = multiCallable.size(); i < size; i++) {
                if (multiCallable.getCallableType(i) == ExceptionCallable.class) {
                    multiCallable.call(null, i);
                }
            }
        }
        return (T) callable;
    }

    /**
     * Removes the callback without invoking it; returns null if none is registered.
     */
    public static Callback removeCallback(int requestCode) {
        return CallbackRegistry.take(requestCode);
    }

    public static Callback invokeCallback(int requestCode, Map<String, ?> result) {
        return invokeCallback(requestCode, result, true);
    }

    /**
     * With remove set, the callback is taken out and runs at most once. Without it, the callback
     * stays registered for later results. Returns null and invokes nothing when no callback exists
     * for the code.
     */
    public static Callback invokeCallback(int requestCode, Map<String, ?> result, boolean remove) {
        final Callback toInvoke = remove ? CallbackRegistry.take(requestCode) : CallbackRegistry.peek(requestCode);
        if (toInvoke != null) {
            toInvoke.onResult((Map) result);
        }
        return toInvoke;
    }

    /**
     * Every access locks on the class because SparseArray is not thread-safe.
     */
    static class CallbackRegistry {

        private static final SparseArray<Callback> callbacks = new SparseArray<>();

        static void register(int requestCode, Callback callback) {
            synchronized (CallbackRegistry.class) {
                // Registering the same request code again replaces the earlier callback.
                callbacks.append(requestCode, callback);
            }
        }

        static Callback peek(int requestCode) {
            synchronized (CallbackRegistry.class) {
                return callbacks.get(requestCode);
            }
        }

        /**
         * The lookup and the removal happen under one lock, so two concurrent callers can't both
         * receive the same callback.
         */
        static Callback take(int requestCode) {
            synchronized (CallbackRegistry.class) {
                int index = callbacks.indexOfKey(requestCode);
                if (index >= 0) {
                    final Callback result = callbacks.valueAt(index);
                    callbacks.removeAt(index);
                    return result;
                }
                return null;
            }
        }
    }

    /**
     * RequestCode matches the "__name__" form that DefaultParamParser skips. A Context parameter
     * with an empty name is recognised by its type. AllParams gets a map placeholder.
     */
    public @interface Param {
        String RequestCode = "__RouterId__";
        String Context = null;
        String AllParams = "_AllParams_";
    }

    public interface RequestCodeGenerator {
        boolean isStableRequestCode();

        int requestCodeOf(MethodInfo methodInfo);
    }

    public interface ProtocolParser {
        @NonNull
        RouteIntent[] parse(String protocol) throws Exception;
    }

    public interface ParamParser {
        @Nullable
        Object convert(Type type, String name, @NonNull Object value) throws Exception;

        @NonNull
        Map<String, Object> parse(MethodInfo methodInfo, List<String> rawParams) throws Exception;
    }

    public static class DefaultParamParser implements ParamParser {

        public static final DefaultParamParser INSTANCE = new DefaultParamParser();

        /**
         * Only null or a zero-length CharSequence count as empty; a List value is never empty
         * here.
         */
        protected static boolean isEmpty(Object obj) {
            return obj == null || ((obj instanceof CharSequence) && ((CharSequence) obj).length() == 0);
        }

        protected static Class<?> getRawType(Type type) {
            return RouterUtils.getRawType(type);
        }

        /**
         * Matching ignores case. For example "YES" gives true, "0" gives false, and "2" throws.
         */
        protected Boolean parseBoolean(String input) {
            boolean result = input.equalsIgnoreCase("true")
                    || input.equalsIgnoreCase("1")
                    || input.equalsIgnoreCase("yes");
            if (result) {
                return true;
            }
            result = input.equalsIgnoreCase("false")
                    || input.equalsIgnoreCase("0")
                    || input.equalsIgnoreCase("no");
            if (result) {
                return false;
            }

            throw new IllegalArgumentException("cannot parse to Boolean");
        }

        /**
         * Strips one trailing ".0", so "3.0" gives 3, while "3.5" still throws
         * NumberFormatException.
         */
        protected long parseLong(String input) {
            if (input.endsWith(".0")) {
                input = input.substring(0, input.length() - 2);
            }
            return Long.parseLong(input);
        }

        @NonNull
        @Override
        public Map<String, Object> parse(MethodInfo methodInfo, List<String> rawParams) throws Exception {
            // Each declared parameter is checked against this map. Missing required names throw,
            // and present values are converted to the declared type.
            final Map<String, Object> result = QueryString.parse(rawParams, true);

            /* 检查是否能匹配函数声明，如必要字段缺失，或字段类型不对 */
            for (MethodInfo.ParamInfo paramInfo : methodInfo.params()) {
                Type type = paramInfo.typeOf();
                String name = paramInfo.name();

                /* 根据Type优先提取Context */
                if (type == Context.class && isEmpty(name)) {
                } else if (name.startsWith("__") && name.endsWith("__")) {
                    /* 忽略系统参数 */
                } else if (Param.AllParams.equals(name)) {
                    /* 为所有参数预留一个空映射 */
                    Map<String, String> allParams = new HashMap<>();
                    // Puts an empty map under AllParams, replacing any value parsed under that
                    // name.
                    result.put(Param.AllParams, allParams);
                } else if (!result.containsKey(name)) {
                    /* 必须参数缺失 */
                    if (!paramInfo.isOptional()) {
                        // A missing optional parameter is simply left out of the map.
                        throw new IllegalArgumentException("lack of necessary param: " + name);
                    }
                } else {
                    Object param = result.get(name);
                    if (null == param) {
                    } else {
                        final Object to = convert(type, name, param);
                        // The map is updated only when convert returns a different object. A
                        // String converted to String returns itself, so nothing is replaced.
                        if (to != param) {
                            result.put(name, to);
                        }
                    }
                }
            }
            return result;
        }

        @SuppressWarnings("unchecked")
        @Nullable
        @Override
        public Object convert(Type type, String name, @NonNull Object value) {
            // Chooses a conversion by the exact declared type. For scalar types an empty value
            // gives null. Integers are parsed as long and then cast, so "4294967296" becomes 0.
            Class<?> clazz = getRawType(type);

            if (type == String.class) {
                return value.toString();
            } else if (type == Boolean.TYPE || type == Boolean.class) {
                return isEmpty(value) ? null : parseBoolean(value.toString());
            } else if (type == Integer.TYPE || type == Integer.class) {
                return isEmpty(value) ? null : (int) parseLong(value.toString());
            } else if (type == Long.TYPE || type == Long.class) {
                return isEmpty(value) ? null : parseLong(value.toString());
            } else if (type == Float.TYPE || type == Float.class) {
                return isEmpty(value) ? null : Float.valueOf(value.toString());
            } else if (type == Double.TYPE || type == Double.class) {
                return isEmpty(value) ? null : Double.valueOf(value.toString());
            } else if (type == String[].class) {
                // Array types expect the value to be a List of strings and parse each element.
                // int[] uses Integer.valueOf, so "3.0" is not accepted there.
                final String[] result = new String[((List<String>) value).size()];
                return ((List<String>) value).toArray(result);
            } else if (type == int[].class) {
                final int[] result = new int[((List<String>) value).size()];
                for (int i = 0; i < result.length; i++) {
                    result[i] = Integer.valueOf(((List<String>) value).get(i));
                }
                return result;
            } else if (type == long[].class) {
                final long[] result = new long[((List<String>) value).size()];
                for (int i = 0; i < result.length; i++) {
                    result[i] = Long.valueOf(((List<String>) value).get(i));
                }
                return result;
            } else if (type == float[].class) {
                final float[] result = new float[((List<String>) value).size()];
                for (int i = 0; i < result.length; i++) {
                    result[i] = Float.valueOf(((List<String>) value).get(i));
                }
                return result;
            } else if (type == double[].class) {
                final double[] result = new double[((List<String>) value).size()];
                for (int i = 0; i < result.length; i++) {
                    result[i] = Double.valueOf(((List<String>) value).get(i));
                }
                return result;
            } else if (type == boolean[].class) {
                final boolean[] result = new boolean[((List<String>) value).size()];
                for (int i = 0; i < result.length; i++) {
                    result[i] = parseBoolean(((List<String>) value).get(i));
                }
                return result;
            } else if (clazz != List.class && clazz != Map.class) {
                if (clazz == type && clazz.isInstance(value)) {
                    return value;
                } else {
                    return value;
                }
            } else {
                return value;
            }
        }
    }

    /**
     * Every callback is an empty default, so a subclass overrides only the ones it needs.
     */
    public static abstract class ExceptionMonitor {
        public void onInvokeException(Exception e, MethodInfo methodInfo) {
        }


        public void onParseParamException(Exception exception, List<String> list, MethodInfo methodInfo) {
        }

        public void onParseRouteIntentException(Exception e, List<RouteIntent> list, int index) {
        }

        public void onParseStringException(Exception e, String protocol) {
        }
    }
}
