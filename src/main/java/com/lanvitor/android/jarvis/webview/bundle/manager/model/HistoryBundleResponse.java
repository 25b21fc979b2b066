/*
 * Carries only a final code, so the caller learns the outcome but gets no URL or error message.
 */
package com.lanvitor.android.jarvis.webview.bundle.manager.model;

/**
 * The result of switching a bundle to an earlier version: done, downloading it, or failed.
 */
public class HistoryBundleResponse {

    public enum Code {
        SUCCESS, DOWNLOAD, FAILED
    }

    public final Code code;

    public HistoryBundleResponse(Code code) {
        this.code = code;
    }
}
