/*
 * The success flag and data are parsed as a pair, and data is meaningful only when success is
 * true.
 */
package com.lanvitor.android.sdk.prome.model;

/**
 * The upgrade server's answer: {"success": true, "data": {...}}.
 */
public class StandResp {

    private boolean success;
    /**
     * Data may be null when the server sends none.
     */
    private UpgradeModel data;

    public boolean isSuccess() {
        return success;
    }

    public UpgradeModel getData() {
        return data;
    }
}
