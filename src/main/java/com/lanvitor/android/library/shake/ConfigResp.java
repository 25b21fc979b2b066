/*
 * Data part of the checkUpdate reply: the remote config and the update time for the next request.
 */
package com.lanvitor.android.library.shake;

import java.io.Serializable;

public class ConfigResp implements Serializable {
    private ConfigBean configure;

    private String updateTime;

    public ConfigBean getConfigure() {
        return configure;
    }

    public String getUpdateTime() {
        return updateTime;
    }
}
