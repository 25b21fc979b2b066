/*
 * Stand-in for the OSS upload SDK fork (see OSSClient): base of the results.
 */
package com.alibaba.sdk.android.oss.fork.model;

/**
 * Empty in this stub, unlike the library's base result, which gives the status code, request ID
 * and response headers.
 */
public class OSSResult {
}
