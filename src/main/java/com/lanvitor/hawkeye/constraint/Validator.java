/*
 * Checks the arguments of an API method call against per-method rules and lets callers install the
 * sink for exceptions. checkConstraint builds a MethodParamValidator for a Method the first time
 * it sees it, caches it for later calls and hands it the argument array. What is checked, and how
 * failures surface, is up to that validator. setExceptionReport passes the chosen report to the
 * shared ExceptionManager.
 */
package com.lanvitor.hawkeye.constraint;

import android.support.annotation.NonNull;

import com.lanvitor.hawkeye.constraint.exception.ExceptionManager;
import com.lanvitor.hawkeye.constraint.exception.ExceptionReport;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.MethodParamValidator;

@SuppressWarnings("all")
public final class Validator {
    /**
     * Keyed by Method, so each reflected method gets one validator; entries are only added, never
     * removed.
     */
    private static final Map<Method, MethodParamValidator> RULE_CACHE = new ConcurrentHashMap<>();

    /**
     * 校验参数的合法性
     *
     * @param c         api来源类
     * @param method    api的方法对象
     * @param arguments method调用传入的参数
     */
    public static void checkConstraint(Class c, Method method, Object[] arguments) {
        // A null class, method or argument array makes the call return without checking anything.
        if (c == null || method == null || arguments == null) {
            return;
        }
        MethodParamValidator validator = getRule(method);
        validator.checkArguments(arguments);
    }

    @NonNull
    private static MethodParamValidator getRule(Method method) {
        // The fast path reads the concurrent map without locking; only a cache miss takes the
        // lock.
        MethodParamValidator validator = RULE_CACHE.get(method);
        if (validator != null) {
            return validator;
        } else {
            synchronized (RULE_CACHE) {
                // Looks again under the lock because another thread may have stored a validator
                // between the first get and entering this block. Without this recheck, two
                // validators could be built for one method.
                validator = RULE_CACHE.get(method);
                if (validator == null) {
                    validator = new MethodParamValidator(method);
                    RULE_CACHE.put(method, validator);
                }
                return validator;
            }
        }
    }

    public static void setExceptionReport(ExceptionReport report) {
        ExceptionManager.getInstance().setRealReport(report);
    }

}
