/*
 * Binds a MethodInfo to the params map that will be passed to it, and invokes it with a context.
 * The constructor writes a request code from the router's generator into the caller's map under
 * "__RouterId__". requestCode and the callback variant of call read it back from there.
 */
package com.lanvitor.android.router.core;

import android.content.Context;
import android.support.annotation.NonNull;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * 该类的对象实例不应当手动new出来
 * <p>
 * 对{@link MethodInfo}的调用进行封装，调用时填入Context并记录requestCode
 */

public class MethodCallable<T> implements NoExceptionCallable<T> {

    protected final MethodInfo mMethodInfo;
    protected final Map<String, Object> mParams;

    MethodCallable(@NonNull MethodInfo methodInfo, @NonNull Map<String, Object> params) {
        params.put("__RouterId__", Router.getRequestCodeGenerator().requestCodeOf(methodInfo));
        this.mMethodInfo = methodInfo;
        this.mParams = params;
    }

    @SuppressWarnings("unchecked")
    @Override
    public T call(Context context) {
        // The context sits in the map only while invoke runs. The finally block removes it even
        // when invoke throws, after the router has been notified of the exception.
        mParams.put(Router.Param.Context, context);
        try {
            return (T) mMethodInfo.invoke(mParams);
        } catch (Exception e) {
            Router.notifyInvokeException(e, mMethodInfo);
            throw e;
        } finally {
            mParams.remove(Router.Param.Context);
        }
    }

    @Override
    public T call(Context context, Callback callback) {
        int requestCode = ((Integer) mParams.get("__RouterId__")).intValue();
        Router.CallbackRegistry.register(requestCode, callback);
        return call(context);
    }


    public final @NonNull MethodInfo getMethodInfo() {
        return mMethodInfo;
    }

    /**
     * 提前获取这个callable的返回值类型
     */
    public final @NonNull Type getReturnType() {
        return mMethodInfo.returnType();
    }

    public int requestCode() {
        return (Integer) mParams.get("__RouterId__");
    }

}
