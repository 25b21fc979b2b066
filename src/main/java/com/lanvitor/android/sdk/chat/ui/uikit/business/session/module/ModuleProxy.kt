/*
 * Lets the chat's modules reach the screen without holding a reference to it. MessageListPanelEx,
 * for one, calls onLoadedMessage with the raw first history page, and calls
 * dispatchMessageStatusChanged after putting a changed message into its list.
 */
package com.lanvitor.android.sdk.chat.ui.uikit.business.session.module

import chat.rocket.core.model.Message
import com.lanvitor.android.sdk.chat.model.IMMessage

/**
 * What the parts of the chat screen (input panel, message list, actions, plugins) ask of the screen
 * (MessageFragment): sending, the list, the input panel and the room they are in.
 */
interface ModuleProxy {
    /** Sends the message to the server and shows it; false when it was not sent. */
    fun sendMessage(message: Message): Boolean

    /** Shows the message in the list only. */
    fun sendMessageLocal(msg: Message)

    /** Sends the message to the server only. */
    fun sendMessageRemote(msg: Message)

    fun onInputPanelExpand()

    fun shouldCollapseInputPanel()

    fun isLongClickEnabled(): Boolean

    fun onItemFooterClick(message: IMMessage)

    /** Recording a voice message starts (false) or is cancelled (true). */
    fun recordVoice(isCancel: Boolean)

    fun refreshMessageList()

    /** A page of history was loaded. */
    fun onLoadedMessage(messageList: List<Message>)

    /**
     * Nullable, so callers have to handle a screen that has no list.
     */
    val messageList: List<IMMessage>?

    fun removeMessageLocal(messageId: String)

    /** A sent message's state changed (sending, sent, failed). */
    fun dispatchMessageStatusChanged(message: Message)

    fun scrollToBottom()

    /**
     * Each of these room details may be null.
     */
    fun getRoomId(): String?

    fun getShopCode(): String?

    fun getCustomerUsername(): String?

    fun getRoomExtra(): String?
}
