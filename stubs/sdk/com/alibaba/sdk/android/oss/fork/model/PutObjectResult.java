/*
 * Stand-in for the OSS upload SDK fork (see OSSClient): a stored object.
 */
package com.alibaba.sdk.android.oss.fork.model;

public class PutObjectResult extends OSSResult {

    private final String eTag;

    public PutObjectResult(String eTag) {
        this.eTag = eTag;
    }

    public String getETag() {
        return eTag;
    }
}
