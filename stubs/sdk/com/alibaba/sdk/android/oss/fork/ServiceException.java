/*
 * Stand-in for the OSS upload SDK fork (see OSSClient): the storage server refused the request.
 */
package com.alibaba.sdk.android.oss.fork;

public class ServiceException extends Exception {

    private final int statusCode;

    public ServiceException(int statusCode, String message) {
        // Only the status code and body text are kept, unlike the library's exception, which also
        // parses the error code and request ID from the server's error reply.
        super(statusCode + " " + message);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
