/*
 * Contract for the parse chain: each interceptor reads routeIntents from the chain and either
 * returns a callable or calls proceed. The two dispense methods let an interceptor report intent
 * failures and param parse failures.
 */
package com.lanvitor.android.router.core;

import java.util.List;

/**
 * Sees the route intents before they are parsed into a {@link Callable}. An interceptor may
 * return its own callable or hand (possibly other) intents on through {@link Chain#proceed}.
 */
public interface ParseInterceptor {
    Callable<?> intercept(Chain chain) throws Exception;

    interface Chain {
        RouteIntent[] routeIntents();

        Callable<?> proceed(RouteIntent... intents);

        void dispenseParseRouteIntentException(Exception e, List<RouteIntent> remains, int index);

        void dispenseParseParamException(Exception e, List<String> protocols, MethodInfo method);
    }
}
