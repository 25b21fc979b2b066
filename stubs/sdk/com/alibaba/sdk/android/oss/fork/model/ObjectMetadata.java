/*
 * Stand-in for the OSS upload SDK fork (see OSSClient): headers stored with an object.
 */
package com.alibaba.sdk.android.oss.fork.model;

import java.util.Date;

/**
 * Only these two headers are held, unlike the library's metadata, which also takes the content
 * type and user metadata.
 */
public class ObjectMetadata {

    private String contentDisposition;
    private Date lastModified;

    public void setContentDisposition(String contentDisposition) {
        this.contentDisposition = contentDisposition;
    }

    public String getContentDisposition() {
        return contentDisposition;
    }

    public void setLastModified(Date lastModified) {
        this.lastModified = lastModified;
    }

    public Date getLastModified() {
        return lastModified;
    }
}
