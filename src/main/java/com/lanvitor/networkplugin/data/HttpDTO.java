/*
 * Record of one intercepted HTTP exchange, filled by the interceptor; activityName lets cached
 * records be cleared per activity, and throwable is set only when handling the response failed.
 */
package com.lanvitor.networkplugin.data;

public class HttpDTO {

    public Throwable throwable;

    public String url;

    public String method;

    public String requestHeader, responseHeader;

    public String requestBody, responseBody;

    public String activityName;
}
