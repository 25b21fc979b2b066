/*
 * Creates a new RhinoPlugin for each request, bound to the room id carried in the create
 * parameter.
 */
package com.lanvitor.android.sdk.qichat.rhino_plugin;

import com.lanvitor.android.sdk.chat.ui.uikit.custom.ImPlugin;
import com.lanvitor.android.sdk.chat.ui.uikit.custom.ImPluginFactory;
import com.lanvitor.android.sdk.chat.ui.uikit.custom.PluginCreateParam;

public class RhinoPluginFactory implements ImPluginFactory {
    @Override
    public ImPlugin<?> create(PluginCreateParam param) {
        return new RhinoPlugin(param.getRid());
    }
}
