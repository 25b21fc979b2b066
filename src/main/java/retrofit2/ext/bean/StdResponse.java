/*
 * Holds one parsed server reply: a success flag, a numeric code, a message, a trace id, a payload
 * of type T and a caller-set tag. create fills it by hand from a JSON string, keeping the payload
 * as a JSONObject, and returns null on any format error. A payload that implements Transformable
 * can be converted through performTransformIfNeed, and the cached result is read back with either
 * getDataTransformed variant.
 */
package retrofit2.ext.bean;

import java.io.Serializable;

import org.json.JSONObject;

import retrofit2.ext.Transformable;

/**
 * 服务接口返回的通用数据类型
 * <br>
 * 本类不使用反射.
 *
 * @param <T> 实际数据类型
 */
public final class StdResponse<T> implements Serializable {

    private boolean success;            // 操作是否成功
    private int code;                   // 返回码
    private String msg;                 // 返回的消息
    private String traceId;             // 返回的traceId
    private T data;                     // 操作所得数据
    private Object tag;                 // 存储一个临时的Object对象
    /**
     * Not serialized, so it is null after deserialization and performTransformIfNeed will run the
     * transform again.
     */
    private transient Object mDataTransformed;  // 这是对<data>的转换

    /**
     * 创建一个<code>dataClass == JSONObject.class</code>的<code>StdResponse</code>
     * <pre>
      {
        "success": "true",
        "code": "200",
        "msg": "",
        "data": {
            "field1": "",
            "field2": "",
        },
        "traceId": ""
       }
     * </pre>
     *
     * @param content 服务器返回的JSON数据
     * @return StdResponse&lt;JSONObject&gt;, 格式不符合时返回<code>null</code>
     */
    public static StdResponse<JSONObject> create(String content) {
        try {
            JSONObject original = new JSONObject(content);
            StdResponse<JSONObject> response = new StdResponse<>();

            // Both keys are required, since getString throws when one is missing. parseBoolean
            // gives true only for the text "true" in any letter case and false for anything else,
            // while a code that is not an integer throws, so create returns null.
            response.success = Boolean.parseBoolean(original.getString("success"));
            response.code = Integer.parseInt(original.getString("code"));
            response.msg = original.optString("msg", "");
            response.traceId = original.optString("traceId", "");

            // data is optional: absent or JSON null leaves data null and an object is kept as is.
            // Any other type, such as an array or a number, throws and turns into a null return.
            Object data = original.opt("data");
            if (data != null && data != JSONObject.NULL && !(data instanceof JSONObject)) {
                throw new IllegalArgumentException("exist 'data' field but is not a JSONObject");
            } else {
                response.data = data instanceof JSONObject ? (JSONObject) data : null;
            }

            return response;
        } catch (Exception e) {
            // 格式不符合生成失败
            return null;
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
        // A response whose message was never set returns "" here rather than null.
        return msg == null ? "" : msg;
    }

    public String getTraceId() {
        return traceId == null ? "" : traceId;
    }

    /**
     * 获取数据 {@code T}
     *
     * @return 返回数据
     */
    public T getData() {
        return data;
    }

    /**
     * 仅在尚未得到转换结果时执行转换
     */
    public void performTransformIfNeed() {
        // Once a non-null result is cached it is not recomputed. If transform returns null it runs
        // again on the next call, and when data is not Transformable nothing happens and the
        // result stays null.
        if (mDataTransformed == null && data instanceof Transformable) {
            mDataTransformed = ((Transformable) data).transform();
        }
    }

    @SuppressWarnings("unchecked")
    public <R> R getDataTransformed() {
        // The cast is unchecked, so a wrong R is not caught here but fails with ClassCastException
        // where the caller uses the value.
        return (R) mDataTransformed;
    }

    public <R> R getDataTransformed(Class<R> classOfR) {
        // Throws ClassCastException right here if the cached result is not an R; a null result
        // passes through as null.
        return classOfR.cast(mDataTransformed);
    }

    /**
     * 获得当前<code>StdResponse</code>的Tag
     *
     * @return Object
     */
    public Object getTag() {
        return tag;
    }

    /**
     * 设置当前<code>StdResponse</code>的Tag
     *
     * @param tag 对象
     */
    public void setTag(Object tag) {
        this.tag = tag;
    }

    @Override
    public String toString() {
        // msg and traceId are quoted without escaping and appear as null when unset; data is
        // printed through its own toString.
        return "{" +
                "\"success\": " + success +
                ",\"code\": " + code +
                ",\"msg\": " + "\"" + msg + "\"" +
                ",\"traceId\": " + "\"" + traceId + "\"" +
                ",\"data\": " + data +
                "}";
    }
}
