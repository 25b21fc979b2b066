/*
 * Stand-in for the OSS upload SDK fork (see OSSClient): base of the requests.
 */
package com.alibaba.sdk.android.oss.fork.model;

public class OSSRequest {
}
