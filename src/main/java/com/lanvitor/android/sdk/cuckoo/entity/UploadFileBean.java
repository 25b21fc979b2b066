/*
 * Holds only a private url, with no way to set it or read it.
 */
package com.lanvitor.android.sdk.cuckoo.entity;

/**
 * Where the log server keeps an uploaded file.
 */
public class UploadFileBean {

    private String url;
}
