/*
 * Runs a list of callables in order and keeps, per index, the value returned, the result map
 * handed to its callback and the exception thrown. ExceptionCallable entries are never run; their
 * stored cause is recorded as the failure. The aggregate calls return how many entries succeeded,
 * and getters read the per-index slots afterwards.
 */
package com.lanvitor.android.router.core;

import android.content.Context;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 按顺序调用多个Callable，并分别记录每个Callable的结果、回调结果和异常
 */

public final class MultiCallable implements NoExceptionCallable<Integer> {

    private final List<Callable<?>> callables;

    //call的结果存储
    private final Object[] results;

    // callback 的结果存储
    private final Map<String, Object>[] callbackResults;
    //每个callable调用后，如果有异常，存储到该数组里，调用成功后此数组值为null
    private final Exception[] exceptions;

    /**
     * The three arrays are sized from the list once, so every index valid for the list is valid
     * for them.
     */
    MultiCallable(List<Callable<?>> callables) {
        this.callables = callables;
        this.results = new Object[callables.size()];
        // A raw HashMap array is used because Java cannot create an array of a generic type.
        this.callbackResults = new HashMap[callables.size()];
        this.exceptions = new Exception[callables.size()];
    }


    @Override
    public Integer call(Context context) {
        int successfulCallTimes = 0;
        for (int i = 0; i < callables.size(); ++i) {
            if (call(context, i)) {
                ++successfulCallTimes;
            }
        }
        return successfulCallTimes;
    }

    /**
     * 若某个callable只是抛异常，不需要执行，或者执行不了，则callback收不到
     *
     * @see #call(Context, int)
     * @see #call(Context, int, Callback)
     */
    @Override
    public Integer call(Context context, final Callback callback) {
        int successfulCallTimes = 0;
        for (int i = 0; i < callables.size(); ++i) {
            if (call(context, i, callback)) {
                ++successfulCallTimes;
            }
        }
        return successfulCallTimes;
    }

    /**
     * 可以通过index获取到该callable对应的MethodInfo
     */
    public MethodInfo getMethodInfo(int index) {
        Callable<?> callable = callables.get(index);
        return callable instanceof MethodCallable ? ((MethodCallable) callable).getMethodInfo() : null;
    }

    Callable<?> callableAt(int index) {
        return callables.get(index);
    }

    /**
     * 同步调用某个方法，并返回执行结果
     * 若callable只是抛异常的，则不执行
     * 若调用过程中抛出了异常，异常也会被捕获并返回，而不会直接抛出
     *
     * @return 是否调用成功
     */
    public boolean call(Context context, int index) {
        try {
            Callable<?> callable = callables.get(index);
            if (callable instanceof ExceptionCallable) {
                // Clearing the result keeps a stale value from an earlier run of the same index
                // from standing beside the new exception.
                results[index] = null;
                exceptions[index] = ((ExceptionCallable) callable).getCause();
                return false;
            }
            results[index] = callable.call(context);
            exceptions[index] = null;
            return true;
        } catch (Exception e) {
            results[index] = null;
            exceptions[index] = e;
            return false;
        }
    }

    /**
     * 同步调用某个方法callable，可以通过callback设置获取结果的回调
     * 若callable只是抛异常的，则不执行
     * 若调用过程中抛出了异常，异常也会被捕获并返回，而不会直接抛出
     *
     * @return 是否调用成功
     */
    public boolean call(Context context, final int index, final Callback callback) {
        try {
            Callable<?> callable = callables.get(index);
            if (callable instanceof ExceptionCallable) {
                results[index] = null;
                exceptions[index] = ((ExceptionCallable) callable).getCause();
                return false;
            }
            // The wrapper stores each callback result in this index's slot before forwarding it.
            // The outer callback may be null, in which case only the slot is filled. The slot
            // stays null until the callable actually invokes the callback.
            results[index] = callable.call(context, new Callback() {
                @Override
                public void onResult(Map<String, Object> result) {
                    callbackResults[index] = result;
                    if (callback != null) {
                        callback.onResult(result);
                    }
                }
            });
            exceptions[index] = null;
            return true;
        } catch (Exception e) {
            results[index] = null;
            exceptions[index] = e;
            return false;
        }
    }

    public int size() {
        return callables.size();
    }

    /**
     * Returns the runtime class, for example ExceptionCallable for an entry that is never run.
     */
    public Class<? extends Callable> getCallableType(int index) {
        return callables.get(index).getClass();
    }

    public Object getResult(int index) {
        return results[index];
    }

    public Exception getException(int index) {
        return exceptions[index];
    }

    public Map<String, Object> getCallbackResult(int index) {
        return callbackResults[index];
    }

}
