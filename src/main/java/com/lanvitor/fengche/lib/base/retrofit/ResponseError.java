/*
 * Subclass of the fcnetwork ResponseError that also keeps the error category in its own errorCode
 * field: UNKNOWN_ERROR, NETWORK_ERROR or SERVE_ERROR. Instances come from the three category
 * factories, from error(Throwable), which converts the parent's result, or from Builder. The
 * callbacks in this package use Builder to report HTTP and server failures. makeRouterParam
 * packages an error as a key-value pair under ERROR_INFO_PARAM.
 */
package com.lanvitor.fengche.lib.base.retrofit;

/**
 * 网络请求错误
 */
@Deprecated
public class ResponseError extends com.lanvitor.fengche.fcnetwork.res.ResponseError {
    public static final int UNKNOWN_ERROR = -1;
    public static final int NETWORK_ERROR = 1;
    public static final int SERVE_ERROR = 2;

    public static final String ERROR_INFO_PARAM = "errorInfo";
    public static final String ERROR_OPEN = "open";
    public static final String ERROR_HANDLER_ACTION = "errorHandler";

    /**
     * 错误类型
     */
    @Deprecated
    public int errorCode = UNKNOWN_ERROR;

    /**
     * Returns the two-element array {"errorInfo", e}, key first and value second.
     */
    public static Object[] makeRouterParam(ResponseError e) {
        return new Object[]{ERROR_INFO_PARAM, e};
    }

    public ResponseError(int errorCode, int httpErrorCode, String httpErrorMsg, int serveErrorCode, String serveErrorMsg, String traceId) {
        super(errorCode, httpErrorCode, httpErrorMsg, serveErrorCode, serveErrorMsg, traceId);
        // Mirrors the category passed to the parent, so code reading errorCode sees the same
        // value.
        this.errorCode = errorCode;
    }

    public static ResponseError unknownError() {
        // The category factories fill the HTTP and server codes with -1 and leave both messages
        // and the trace id null.
        return new ResponseError(UNKNOWN_ERROR, UNKNOWN_ERROR, null, UNKNOWN_ERROR, null, null);
    }

    public static ResponseError networkError() {
        return new ResponseError(NETWORK_ERROR, UNKNOWN_ERROR, null, UNKNOWN_ERROR, null, null);
    }

    public static ResponseError serverError() {
        return new ResponseError(SERVE_ERROR, UNKNOWN_ERROR, null, UNKNOWN_ERROR, null, null);
    }

    public static ResponseError error(Throwable e) {
        com.lanvitor.fengche.fcnetwork.res.ResponseError error = com.lanvitor.fengche.fcnetwork.res.ResponseError.error(e);
        // Copies each field of the parent's result into this subclass, so callers get the
        // package's own type back.
        return new ResponseError(error.errorCodeStatus, error.httpErrorCode, error.httpErrorMsg, error.serveErrorCode, error.serveErrorMsg, error.traceId);
    }

    /**
     * Unset int fields stay 0, not -1. The server-error path in StandCallback never sets an HTTP
     * code, so its error has httpErrorCode 0.
     */
    public static class Builder {
        private int errorCode;
        private int httpErrorCode;
        private String httpErrorMsg;
        private int serveErrorCode;
        private String serveErrorMsg;
        private String traceId;

        public String getTraceId() {
            return traceId;
        }

        public Builder setTraceId(String traceId) {
            this.traceId = traceId;
            return this;
        }

        public Builder setErrorCode(int errorCode) {
            this.errorCode = errorCode;
            return this;
        }

        public Builder setHttpErrorCode(int httpErrorCode) {
            this.httpErrorCode = httpErrorCode;
            return this;
        }

        public Builder setHttpErrorMsg(String httpErrorMsg) {
            this.httpErrorMsg = httpErrorMsg;
            return this;
        }

        public Builder setServeErrorCode(int serveErrorCode) {
            this.serveErrorCode = serveErrorCode;
            return this;
        }

        public Builder setServeErrorMsg(String serveErrorMsg) {
            this.serveErrorMsg = serveErrorMsg;
            return this;
        }

        public ResponseError build() {
            return new ResponseError(errorCode, httpErrorCode, httpErrorMsg, serveErrorCode, serveErrorMsg, traceId);
        }
    }
}
