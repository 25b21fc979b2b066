/*
 * Pairs a request with its signed counterpart; both are set only in the constructor and read back
 * through getters.
 */
package com.lanvitor.android.sai2.sai.bean;

import okhttp3.Request;

public class RequestWrapper {
    private Request originRequest;
    private Request signedRequest;

    public RequestWrapper(Request originRequest, Request signedRequest) {
        this.originRequest = originRequest;
        this.signedRequest = signedRequest;
    }

    public Request getOriginRequest() {
        return originRequest;
    }

    public Request getSignedRequest() {
        return signedRequest;
    }
}
