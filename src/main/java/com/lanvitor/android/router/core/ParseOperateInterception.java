/*
 * Acts as the terminal step of the parse chain: it reads the chain's intents and never calls
 * proceed. Each intent is resolved through RouteModules to a MethodInfo. Its params are then
 * either parsed from the raw protocol list by Router's param parser, or taken from the typed map
 * and converted where a value's class doesn't match the declared type. Failures go to the chain's
 * dispense methods and are wrapped, so one bad intent doesn't stop the others from parsing.
 */
package com.lanvitor.android.router.core;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.RouteUtils;

/**
 * The last interceptor of every parse: finds each intent's module and method and turns the
 * intent into a callable. One intent gives its callable, several give a {@link MultiCallable};
 * an intent that fails becomes an {@link ExceptionCallable} and the monitor is told.
 */
final class ParseOperateInterception implements ParseInterceptor {

    @Override
    public Callable<?> intercept(Chain chain) {
        final RouteIntent[] intents = chain.routeIntents();
        // A null or empty array gives an ExceptionCallable rather than an empty MultiCallable.
        if (intents == null || intents.length == 0) {
            return new ExceptionCallable(new IllegalArgumentException("no route intent"), "Can't parse protocol, wrong protocol?");
        }
        // Intents are parsed in order and each failure stays in its own slot, keeping callables
        // aligned with intents.
        final List<Callable<?>> callables = new ArrayList<>(intents.length);
        for (int i = 0; i < intents.length; i++) {
            callables.add(parse(chain, intents, i));
        }
        // For example, three intents with the second failing give a MultiCallable of callable,
        // ExceptionCallable, callable.
        return callables.size() == 1 ? callables.get(0) : new MultiCallable(callables);
    }

    private static Callable<?> parse(Chain chain, RouteIntent[] intents, int index) {
        final RouteIntent intent = intents[index];
        final MethodInfo method;
        try {
            final BaseModule module = RouteModules.get(intent.getModuleName());
            if (module == null) {
                throw new IllegalArgumentException("no such module: " + intent.getModuleName());
            }
            method = module.method(intent.getMethodName());
            if (method == null) {
                throw new IllegalArgumentException("no such method: " + intent.getModuleName() + "." + intent.getMethodName());
            }
        } catch (Exception e) {
            // The whole intent list and the failing index go to the chain, so the report shows
            // which of several intents failed.
            chain.dispenseParseRouteIntentException(e, Arrays.asList(intents), index);
            return new ExceptionCallable(e);
        }

        final Map<String, Object> params;
        if (intent.getRawParams() != null) {
            // From a protocol: names and values are matched and converted by the param parser.
            try {
                params = Router.getParamParser().parse(method, intent.getRawParams());
            } catch (Exception e) {
                chain.dispenseParseParamException(e, intent.getRawParams(), method);
                return new ExceptionCallable(e);
            }
        } else {
            // Typed params are taken as given; a value that isn't of the declared type is
            // converted, as IntellijCall.put does. Missing params are not checked here.
            params = new HashMap<>(intent.getParams());
            // Only declared params are visited; extra keys in the map pass through unchanged.
            for (MethodInfo.ParamInfo info : method.params()) {
                final Object value = params.get(info.name());
                // An absent AllParams entry is filled with an empty map, so a method taking all
                // params never gets null there.
                if (Router.Param.AllParams.equals(info.name()) && value == null) {
                    params.put(Router.Param.AllParams, new HashMap<String, Object>());
                } else if (value != null && !info.name().isEmpty() && !RouteUtils.toClass(info.typeOf()).isInstance(value)) {
                    try {
                        // The converted value replaces the original under the same name, only in
                        // the copied map, never in the intent's own map.
                        params.put(info.name(), Router.getParamParser().convert(info.typeOf(), info.name(), value));
                    } catch (Exception e) {
                        // The failing name and the value's text are passed in the same name, value
                        // layout that raw params use.
                        chain.dispenseParseParamException(e, Arrays.asList(info.name(), value.toString()), method);
                        return new ExceptionCallable(e);
                    }
                }
            }
        }

        // The callable holds the resolved method and the final params; nothing runs until it is
        // called.
        return method instanceof ActivityMethodInfo
                ? new ActivityCallable((ActivityMethodInfo) method, params)
                : new MethodCallable<Object>(method, params);
    }
}
