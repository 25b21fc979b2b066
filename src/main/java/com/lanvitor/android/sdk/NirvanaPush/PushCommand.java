/*
 * Carries one command result as six values set once in the constructor and exposed only through
 * getters, so an instance never changes after it is built. The int codes carry PushCode
 * annotations.
 */
package com.lanvitor.android.sdk.NirvanaPush;

/**
 * The result of a channel command (start or stop push, registration, alias or tag binding) as a
 * plugin hands it to the receivers: which command, which channel, whether it worked, and the
 * registration token, alias or tag it concerns.
 */
public class PushCommand {

    /**
     * Every field is stored exactly as given with no validation, so the three strings are null
     * whenever the caller passes null.
     */
    private final int actionType;
    private final int pluginCode;
    private final int resultCode;
    private final String token;
    private final String alias;
    private final String tag;

    public PushCommand(@PushCode.ActionCode int actionType, @PushCode.PluginType int pluginCode,
                       @PushCode.ResultCode int resultCode, String token, String alias, String tag) {
        this.actionType = actionType;
        this.pluginCode = pluginCode;
        this.resultCode = resultCode;
        this.token = token;
        this.alias = alias;
        this.tag = tag;
    }

    public int getActionType() {
        return actionType;
    }

    public int getPluginCode() {
        return pluginCode;
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getToken() {
        return token;
    }

    public String getAlias() {
        return alias;
    }

    public String getTag() {
        return tag;
    }
}
