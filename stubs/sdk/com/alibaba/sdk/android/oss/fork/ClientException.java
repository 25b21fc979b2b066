/*
 * Stand-in for the OSS upload SDK fork (see OSSClient): a failure on the client's side (network,
 * credentials, local file).
 */
package com.alibaba.sdk.android.oss.fork;

public class ClientException extends Exception {
    public ClientException(String message, Throwable cause) {
        super(message, cause);
    }
}
