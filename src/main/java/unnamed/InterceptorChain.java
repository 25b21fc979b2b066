/*
 * Runs a list of route-parsing interceptors in order. Each one gets a new chain object for the
 * next position and passes control on by calling proceed. Chains never change after they are
 * built, so the index alone tracks progress. Thrown exceptions and null results become
 * ExceptionCallables instead of being thrown, and parse errors are forwarded to the Router's
 * static notifiers.
 */
package unnamed;

import com.lanvitor.android.router.core.Callable;
import com.lanvitor.android.router.core.ExceptionCallable;
import com.lanvitor.android.router.core.MethodInfo;
import com.lanvitor.android.router.core.ParseInterceptor;
import com.lanvitor.android.router.core.RouteIntent;
import com.lanvitor.android.router.core.Router;

import java.util.List;

/**
 * 拦截链
 */
public final class InterceptorChain implements ParseInterceptor.Chain {

    private final int index;
    private final List<ParseInterceptor> interceptors;
    private final RouteIntent[] intents;

    public InterceptorChain(int index, List<ParseInterceptor> interceptors, RouteIntent... intents) {
        this.index = index;
        this.interceptors = interceptors;
        this.intents = intents;
    }

    @Override
    public RouteIntent[] routeIntents() {
        return intents;
    }

    @Override
    public Callable<?> proceed(RouteIntent... intents) {
        // Running past the end means no interceptor produced a result, so the last entry in the
        // list is expected to finish without calling proceed.
        if (index >= interceptors.size()) {
            return new ExceptionCallable(new NullPointerException("interceptors last item isn't ParseOperateInterception"));
        }
        // The next chain carries the intents given to proceed, not this chain's own, so an
        // interceptor can replace or filter the intents seen by those after it.
        ParseInterceptor.Chain next = new InterceptorChain(index + 1, interceptors, intents);
        ParseInterceptor operation = interceptors.get(index);
        Callable<?> callable;
        // An exception from this interceptor is wrapped and returned, never thrown to the caller.
        // Each nested proceed wraps the failures at its own level in the same way.
        try {
            callable = operation.intercept(next);
        } catch (Exception ex) {
            callable = new ExceptionCallable(ex);
        }
        if (null == callable) {
            callable = new ExceptionCallable(new NullPointerException("Callable is null, parse protocol failed, wrong protocol?"));
        }
        return callable;
    }

    @Override
    public void dispenseParseRouteIntentException(Exception e, List<RouteIntent> remains, int index) {
        Router.notifyParseRouteIntentException(e, remains, index);
    }

    @Override
    public void dispenseParseParamException(Exception e, List<String> protocols, MethodInfo method) {
        Router.notifyParseParamException(e, protocols, method);
    }
}
