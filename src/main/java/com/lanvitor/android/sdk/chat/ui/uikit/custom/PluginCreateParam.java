/*
 * Carries the room id a factory receives when PluginDispatcher asks it for a plugin.
 */
package com.lanvitor.android.sdk.chat.ui.uikit.custom;

/**
 * The chat a plugin is made for.
 */
public class PluginCreateParam {

    private final String rid;

    public PluginCreateParam(String rid) {
        this.rid = rid;
    }

    public String getRid() {
        return rid;
    }
}
