/*
 * Holds one server reply like StdResponse but with two type parameters: data of type F as
 * received, and a value of type T converted from it on request. performTransform builds the T by
 * reflection, calling T's constructor that takes one F, and caches it for getDataTransformed.
 * Nothing converts automatically, so getDataTransformed returns null until performTransform has
 * succeeded.
 */
package retrofit2.ext.bean;

import java.io.Serializable;
import java.lang.reflect.Constructor;

/**
 * 服务接口返回的通用数据类型
 * <br>
 * 由调用方通过{@link #performTransform(Class, Class)}手动完成对<code>data</code>的转换.
 *
 * @param <F> 服务器JSON数据转换之后的中间值类型
 * @param <T> 对服务器返回的JSON数据进行进一步转换之后的结果值类型
 */
public final class StdResponse2<F, T> implements Serializable {

    private boolean success;    // 操作是否成功
    private int code;           // 返回码
    private String msg;         // 返回的消息
    private String traceId;     // 返回的traceId
    private F data;             // 操作所得数据
    /**
     * Not serialized, so after deserialization it is null until performTransform runs again.
     */
    private transient T mDataTransformed;  // 这是对<data>的转换

    private static <F, T> T transformUseConstructor(F what, Class<F> fClass, Class<T> tClass) {
        // 反射获取参数为 fClass 的构造方法, 不考虑该构造函数的 modifiers.
        Constructor<T> constructor;
        try {
            // getDeclaredConstructor matches the exact parameter type fClass, so a constructor
            // taking only a supertype of F is not found. Any lookup failure becomes an
            // IllegalArgumentException naming both classes.
            constructor = tClass.getDeclaredConstructor(fClass);
            if (!constructor.isAccessible()) {
                // 若是非public的构造函数，将其设为可访问
                constructor.setAccessible(true);
            }
        } catch (Exception e) {
            throw new IllegalArgumentException("Cannot find constructor with parameter <" + fClass.getName() + "> in class <"
                    + tClass.getName() + ">.");
        }

        try {
            // Any failure here, including an exception the constructor throws to reject the data,
            // is reported as the same IllegalArgumentException and the original cause is not kept.
            return constructor.newInstance(what);
        } catch (Exception e) {
            throw new IllegalArgumentException("Check server data not pass.");
        }
    }

    /**
     * 操作是否成功.
     * <br>
     * <code>true</code>代表成功, 否则失败.
     *
     * @return boolean
     */
    public boolean isSuccess() {
        return success;
    }

    /**
     * 获取返回码
     *
     * @return 返回码
     */
    public int getCode() {
        return code;
    }

    /**
     * 获取数据描述消息
     *
     * @return 对<code>getData</code>的描述
     */
    public String getMsg() {
        return msg == null ? "" : msg;
    }

    public String getTraceId() {
        return traceId == null ? "" : traceId;
    }

    /**
     * 获取数据 {@code F}
     *
     * @return 返回数据
     */
    public F getData() {
        return data;
    }

    public T getDataTransformed() {
        return mDataTransformed;
    }

    public void performTransform(Class<F> fClass, Class<T> tClass) {
        // Runs on every call and replaces the previous result; null data is passed to the
        // constructor as null. On failure the exception propagates and the earlier result stays.
        mDataTransformed = transformUseConstructor(data, fClass, tClass);
    }

    @Override
    public String toString() {
        return "{" +
                "\"success\": " + success +
                ",\"code\": " + code +
                ",\"msg\": " + "\"" + msg + "\"" +
                ",\"traceId\": " + "\"" + traceId + "\"" +
                ",\"data\": " + data +
                "}";
    }
}
