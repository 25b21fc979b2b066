/*
 * One link in a chain of parameter providers: each one either returns a value for its prefix or
 * hands the request on through Chain.next.
 */
package com.lanvitor.android.core.autoinit;

import java.lang.reflect.Type;

/**
 * Supplies {@code @InitParam} values for keys that start with its prefix.
 */
public interface ParamsProvider {
    /** Key prefix this provider answers; "" answers every key. */
    String getPrefix();

    /**
     * Returns the value of key (prefix removed) for module scope, or chain.next() to pass it on.
     */
    Object getParam(String scope, String key, Type type, Chain chain);

    interface Chain {
        /** Asks the next provider whose prefix matches. */
        Object next();
    }
}
