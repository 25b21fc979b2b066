/*
 * Base for plugins that holds the Context, the plugin's config and the commit manager that
 * PluginManager hands over through init during registration.
 */
package com.lanvitor.android.sdk.hototogisu.collect;

import android.content.Context;

import com.lanvitor.android.sdk.hototogisu.interfaces.ICommitManager;
import com.lanvitor.android.sdk.hototogisu.interfaces.IPlugin;

public abstract class BasePlugin implements IPlugin {

    protected PluginConfig pluginConfig;
    protected Context context;
    protected ICommitManager commitManager;

    private BasePlugin() {

    }

    public BasePlugin(Context context) {
        this.context = context;
        // This calls the subclass's getPluginConfig override before the subclass constructor has
        // run its own field initializers.
        this.pluginConfig = getPluginConfig();
    }

    @Override
    public void init(ICommitManager commitManager) {
        this.commitManager = commitManager;
    }
}
