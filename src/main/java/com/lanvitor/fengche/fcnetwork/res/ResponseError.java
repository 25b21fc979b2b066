/*
 * Describes a failed request as a Throwable: a category (unknown, network or server), the HTTP
 * code and message, the server code and message, and a trace ID. Static factories build the common
 * cases. error maps a transport failure through ErrorResponse. The Builder is what StandSCallback
 * uses when a response arrives but is not a success. makeRouterParam packs an instance with the
 * errorInfo key.
 */
package com.lanvitor.fengche.fcnetwork.res;

/**
 * 接口请求的标准错误类型
 */
public class ResponseError extends Throwable {
    /** 未知错误 */
    public static final int UNKNOWN_ERROR = -1;
    /** 网络错误 */
    public static final int NETWORK_ERROR = 1;
    /** 服务异常 */
    public static final int SERVE_ERROR = 2;

    /** 错误状态码 */
    public int errorCodeStatus = UNKNOWN_ERROR;
    /** http 错误状态码 */
    public int httpErrorCode = -1;
    /** http 错误信息 */
    public String httpErrorMsg;
    /** 服务器异常状态码 */
    public int serveErrorCode;
    /** 服务器异常信息 */
    public String serveErrorMsg;
    /** 日志追踪ID */
    public String traceId;

    public ResponseError(int errorCodeStatus, int httpErrorCode, String httpErrorMsg, int serveErrorCode, String serveErrorMsg, String traceId) {
        this.errorCodeStatus = errorCodeStatus;
        this.httpErrorCode = httpErrorCode;
        this.httpErrorMsg = httpErrorMsg;
        this.serveErrorCode = serveErrorCode;
        this.serveErrorMsg = serveErrorMsg;
        this.traceId = traceId;
    }

    public static final String ERROR_OPEN = "open";
    public static final String ERROR_HANDLER_ACTION = "errorHandler";
    public static final String ERROR_INFO_PARAM = "errorInfo";

    public static Object[] makeRouterParam(ResponseError error) {
        // Returns a flat key/value pair: index 0 is the key "errorInfo" and index 1 is the error
        // itself.
        return new Object[]{ERROR_INFO_PARAM, error};
    }

    public static ResponseError unknownError() {
        return new ResponseError(UNKNOWN_ERROR, -1, null, -1, null, null);
    }

    public static ResponseError serverError() {
        return new ResponseError(SERVE_ERROR, -1, null, -1, null, null);
    }

    public static ResponseError networkError() {
        return new ResponseError(NETWORK_ERROR, -1, null, -1, null, null);
    }

    /**
     * If the throwable is an HttpFailureException with a parsable error body, the result is a
     * server error with that message and trace ID. Both codes stay at -1 even though the body has
     * a code. Anything else becomes a plain network error, including a null throwable or an I/O
     * failure.
     */
    public static ResponseError error(Throwable t) {
        ErrorResponse errorRes = ErrorResponse.mapErrorRes(t);
        if (errorRes != null) {
            return new ResponseError(SERVE_ERROR, -1, null, -1, errorRes.getMessage(), errorRes.getTraceId());
        }
        return new ResponseError(NETWORK_ERROR, -1, null, -1, null, null);
    }

    /**
     * Fields start at 0 or null. errorCode therefore stays 0, which matches none of the three
     * category constants, unless setErrorCode is called.
     */
    public static class Builder {

        private int errorCode;

        private int httpErrorCode;
        private String httpErrorMsg;
        private String traceId;

        private int serveErrorCode;
        private String serveErrorMsg;

        public String getTraceId() {
            return traceId;
        }

        public Builder setTraceId(String val) {
            traceId = val;
            return this;
        }

        public Builder setErrorCode(int val) {
            errorCode = val;
            return this;
        }

        public Builder setHttpErrorCode(int val) {
            httpErrorCode = val;
            return this;
        }

        public Builder setHttpErrorMsg(String val) {
            httpErrorMsg = val;
            return this;
        }

        public Builder setServeErrorCode(int val) {
            serveErrorCode = val;
            return this;
        }

        public Builder setServeErrorMsg(String val) {
            serveErrorMsg = val;
            return this;
        }

        public ResponseError build() {
            return new ResponseError(errorCode, httpErrorCode, httpErrorMsg, serveErrorCode, serveErrorMsg, traceId);
        }
    }

}
