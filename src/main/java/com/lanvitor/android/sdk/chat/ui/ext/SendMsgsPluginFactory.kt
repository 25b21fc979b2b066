/*
 * Factory that ignores its parameter and returns a new SendMsgsPlugin on every create call.
 */
package com.lanvitor.android.sdk.chat.ui.ext

import com.lanvitor.android.sdk.chat.ui.uikit.custom.ImPlugin
import com.lanvitor.android.sdk.chat.ui.uikit.custom.ImPluginFactory
import com.lanvitor.android.sdk.chat.ui.uikit.custom.PluginCreateParam

class SendMsgsPluginFactory : ImPluginFactory {
    override fun create(pluginCreateParam: PluginCreateParam?): ImPlugin<ExtraMsgsEntity> {
        return SendMsgsPlugin()
    }
}
