/*
 * Records one HTTP call as IData: the request and response with their headers, timing, status, any
 * error, and the page that was visible at the time.
 */
package com.lanvitor.android.sdk.cuckoo.entity;

import com.lanvitor.android.sdk.hototogisu.interfaces.IData;

import java.util.Map;

/**
 * One HTTP call as the network plugin saw it: request, response, duration and the page it was
 * made on.
 */
public class HttpBean implements IData {

    private String url;
    private String method;
    /**
     * startDate is the only field with a getter, so it is the only one readable through this
     * class.
     */
    private long startDate;
    private long totalDuration;
    /**
     * Header maps are stored by reference, so later changes to the caller's map show up here.
     */
    private Map<String, String> requestHeader;
    private String requestBody;
    private Map<String, String> responseHeader;
    private String responseBody;
    /**
     * The status code is kept as text, so it can stay null or hold a non-numeric value when there
     * was no response.
     */
    private String statusCode;
    private String error;
    private String visibleViewName;

    public void setUrl(String url) {
        this.url = url;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public long getStartDate() {
        return startDate;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    public void setTotalDuration(long totalDuration) {
        this.totalDuration = totalDuration;
    }

    public void setRequestHeader(Map<String, String> requestHeader) {
        this.requestHeader = requestHeader;
    }

    public void setRequestBody(String requestBody) {
        this.requestBody = requestBody;
    }

    public void setResponseHeader(Map<String, String> responseHeader) {
        this.responseHeader = responseHeader;
    }

    public void setResponseBody(String responseBody) {
        this.responseBody = responseBody;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public void setError(String error) {
        this.error = error;
    }

    public void setVisibleViewName(String visibleViewName) {
        this.visibleViewName = visibleViewName;
    }
}
