/*
 * Holds the single copywriting string that Gson fills from the server's response.
 */
package com.lanvitor.android.sdk.pureshare.model;

/**
 * The one copy text the copy server gives for a car share.
 */
public class ShareCopyWrite {
    private String copywriting;

    public String getCopywriting() {
        return copywriting;
    }
}
