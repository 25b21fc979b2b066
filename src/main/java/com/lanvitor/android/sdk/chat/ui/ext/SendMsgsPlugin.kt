/*
 * Plugin that, once per instance, sends a preset list of text messages into the chat after its
 * messages first load. onCreate parses the JSON list from the extra data and creates a main-thread
 * handler. onLoadedMessage then builds each entry through createMessage and posts the sends at
 * growing delays.
 */
package com.lanvitor.android.sdk.chat.ui.ext

import android.os.Handler
import android.os.Looper

import chat.rocket.core.model.Message

import com.google.gson.reflect.TypeToken
import com.lanvitor.android.sdk.chat.ui.message.UiMessageBuilder
import com.lanvitor.android.sdk.chat.ui.uikit.custom.ChatContext
import com.lanvitor.android.sdk.chat.ui.uikit.custom.ImPluginAdapter
import com.lanvitor.android.sdk.chat.ui.utils.GsonUtils

import timber.log.Timber

class SendMsgsPlugin : ImPluginAdapter<ExtraMsgsEntity>() {
    private var msgs: List<Map<String, String>>? = null
    private var handler: Handler? = null
    private var isSent: Boolean = false

    override fun onCreate(context: ChatContext?, extraData: ExtraMsgsEntity?) {
        super.onCreate(context, extraData)
        if (null != extraData) {
            val listType = object : TypeToken<List<Map<String, String>>>() {

            }.type
            // Each entry is a string-to-string map; only the "type" and "text" keys are used when
            // building messages.
            msgs = GsonUtils.getGson().fromJson(extraData.msgs, listType)
        }
        if (null == handler) {
            handler = Handler(Looper.getMainLooper())
        }
    }

    override fun onLoadedMessage(context: ChatContext?, messageList: MutableList<Message>?) {
        super.onLoadedMessage(context, messageList)
        if (!isSent) {
            var i = 0
            // Set before the loop, so even when msgs is null or yields no messages, later loads
            // never send anything.
            isSent = true
            msgs?.forEach { msg ->
                msg.keys.forEach { it ->
                    Timber.e("key = $it ,  value = ${msg[it]}")
                }
                val message = createMessage(context, msg)
                if (null != message) {
                    // send the messages one after another, 200 ms apart
                    handler?.postDelayed({
                        context?.sendMessage(message)
                    }, 200L * i)
                    i++
                }
            }

        }
    }

    private fun createMessage(context: ChatContext?, msg: Map<String, String>): Message? {
        // Only entries of type text that have a text value become messages; anything else returns
        // null and is skipped.
        if (msg["type"] == "text") {
            return msg["text"]?.let {
                UiMessageBuilder.createTextMessage(context?.getRoomId(), it)
            }
        }
        return null

    }
}
