/*
 * Both fields are final, so a response never changes after it is built. A caller checks code
 * before it uses data.
 */
package com.lanvitor.android.jarvis.webview.bundle.manager.model;

/**
 * The URL to load a bundle from (data), or that it is still coming (DOING) or can't be had (FAILED).
 */
public class H5Response {

    public enum Code {
        DOING, FAILED, SUCCESS
    }

    public final Code code;
    public final String data;

    public H5Response(Code code, String data) {
        this.code = code;
        this.data = data;
    }
}
