/*
 * Runs one chat room screen. It reads the fragment arguments, asks ChatManager to load or create
 * the room, and then builds the message list and input panels around a Container before it
 * subscribes to incoming messages for that room. Lifecycle callbacks are passed on to both panels
 * and to a PluginDispatcher that is made again for each room. As the ModuleProxy, it is how the
 * panels send messages, remove local ones, scroll and read the room identity. A proximity sensor
 * listener moves voice playback between the speaker and the earpiece.
 */
package com.lanvitor.android.sdk.chat.ui.uikit.business.session.fragment

import android.content.Intent
import android.media.AudioManager
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import chat.rocket.common.model.RoomType
import chat.rocket.common.model.roomTypeOf
import chat.rocket.core.model.ChatRoom
import chat.rocket.core.model.customerName
import chat.rocket.core.model.getShopCode
import chat.rocket.core.model.Message

import com.lanvitor.android.router.core.Callable
import com.lanvitor.android.router.core.Router
import com.lanvitor.android.sdk.chat.chatroom.ChatManager
import com.lanvitor.android.sdk.chat.listener.ChatCreateListener
import com.lanvitor.android.sdk.chat.model.IMMessage
import com.lanvitor.android.sdk.chat.model.constant.SessionTypeEnum
import com.lanvitor.android.sdk.chat.ui.IMUIClient
import com.lanvitor.android.sdk.chat.ui.IMUIClientImpl
import com.lanvitor.android.sdk.chat.ui.R
import com.lanvitor.android.sdk.chat.ui.constant.SessionType
import com.lanvitor.android.sdk.chat.ui.constant.UiConfig
import com.lanvitor.android.sdk.chat.ui.message.MessageUiModelMapper
import com.lanvitor.android.sdk.chat.ui.uikit.business.session.actions.BaseAction
import com.lanvitor.android.sdk.chat.ui.uikit.business.session.actions.ImageAction
import com.lanvitor.android.sdk.chat.ui.uikit.business.session.actions.ShootAction
import com.lanvitor.android.sdk.chat.ui.uikit.business.session.activity.P2PActivity
import com.lanvitor.android.sdk.chat.ui.uikit.business.session.audio.MessageAudioControl
import com.lanvitor.android.sdk.chat.ui.uikit.business.session.module.Container
import com.lanvitor.android.sdk.chat.ui.uikit.business.session.module.ModuleProxy
import com.lanvitor.android.sdk.chat.ui.uikit.business.session.module.input.InputPanel
import com.lanvitor.android.sdk.chat.ui.uikit.business.session.module.list.MessageListPanelEx
import com.lanvitor.android.sdk.chat.ui.uikit.common.fragment.TFragment
import com.lanvitor.android.sdk.chat.ui.uikit.common.util.log.sdk.util.ProtocolUitls
import com.lanvitor.android.sdk.chat.ui.uikit.common.util.storage.SerializableMap
import com.lanvitor.android.sdk.chat.ui.uikit.common.util.sys.IMCommonUtil
import com.lanvitor.android.sdk.chat.ui.uikit.custom.ChatContext
import com.lanvitor.android.sdk.chat.ui.uikit.custom.PluginDispatcher
import com.lanvitor.android.sdk.chat.ui.uikit.helper.ReceiverSensorHelper
import com.lanvitor.android.sdk.chat.ui.user.MarkEvent
import com.lanvitor.android.sdk.media.rx.RxBus
import com.lanvitor.android.sdk.media.rx.Subscribe
import com.lanvitor.android.sdk.media.rx.ThreadMode
import com.lanvitor.android.sdk.widget.toast.SCToast

import java.util.Collections

class MessageFragment : TFragment(), ModuleProxy {

    /**
     * Null until the first successful room load; later loads reuse it through reload, so every
     * caller goes through a safe call.
     */
    protected var messageListPanel: MessageListPanelEx? = null

    /**
     * Built in init together with the action list, and reloaded instead of rebuilt on later loads.
     */
    protected var inputPanel: InputPanel? = null

    /**
     * Set in onCreateView, which runs before onActivityCreated, so the panels get an inflated root
     * when init runs.
     */
    private var rootView: View? = null

    // 会话参数
    private var roomId: String? = null
    /**
     * Starts as the argument value and is overwritten by the loaded room's shop code in the create
     * callback.
     */
    private var shopCode: String? = null
    private var roomType: RoomType? = null
    private var sessionType: SessionType? = null
    private var sessionTypeEnum: SessionTypeEnum? = null
    private var uiConfig: UiConfig? = null
    private var extra: Map<String, String>? = null
    /**
     * Only ever set from a successfully loaded room; before that, getCustomerUsername returns
     * null.
     */
    private var customerUsername: String? = null
    private var roomExtra: String? = null
    private var imCode: String? = null
    /**
     * Replaced in every init; before the first one, every plugin dispatch is skipped.
     */
    private var pluginDispatcher: PluginDispatcher? = null

    /**
     * Holds this fragment as its proxy. It is the only channel used for loading rooms, sending
     * messages and subscriptions.
     */
    private var mChatManager: ChatManager? = null


    /**
     * ChatManager is created first because parseIntent, called last, starts the room request
     * through it.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        mChatManager = ChatManager(this)

        // When near, the activity's volume keys control the voice-call stream and audio goes to
        // the earpiece. When far, they control the music stream and earpiece mode is switched off.
        ReceiverSensorHelper(activity!!, this).setProximityListener(object : ReceiverSensorHelper.OnProximityListener {
            override fun onProximityChange(isNear: Boolean) {
                // 根据Sensor切换声音
                if (isNear) {
                    activity?.setVolumeControlStream(AudioManager.STREAM_VOICE_CALL)
                    MessageAudioControl.getInstance(activity).setEarPhoneModeEnable(true)
                } else {
                    activity?.setVolumeControlStream(AudioManager.STREAM_MUSIC)
                    MessageAudioControl.getInstance(activity).setEarPhoneModeEnable(false)
                }
            }
        })

        // Checking first keeps a repeated onActivityCreated from registering the same subscriber
        // twice.
        if (!RxBus.getDefault().isRegistered(this)) {
            RxBus.getDefault().register(this)
        }

        parseIntent()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.nim_message_fragment, container, false)
        return rootView
    }

    override fun onPause() {
        super.onPause()
        // Only the panels and plugins that already exist are paused; the input panel has no
        // matching resume call in onResume.
        inputPanel?.onPause()
        messageListPanel?.onPause()
        pluginDispatcher?.dispatchOnInvisible()
    }

    override fun onResume() {
        super.onResume()
        messageListPanel?.onResume()
        pluginDispatcher?.dispatchOnVisible()
    }

    override fun onDestroy() {
        super.onDestroy()
        // After unregistering from the bus, the room's message subscription is dropped through
        // registerObservers(false). This only happens if a room id was ever set.
        if (RxBus.getDefault().isRegistered(this)) {
            RxBus.getDefault().unregister(this)
        }
        messageListPanel?.onDestroy()
        registerObservers(false)
        inputPanel?.onDestroy()
        pluginDispatcher?.dispatchDestroy()
    }

    /**
     * Returns false when the input panel collapsed its keyboard or extra layout, or is recording.
     * Otherwise it lets the list panel handle back and returns true, which is also the result
     * before the panels exist.
     */
    fun onBackPressed(): Boolean {
        // 收起键盘和更多布局
        if (inputPanel != null && messageListPanel != null) {
            if (inputPanel?.collapse(true) == true || inputPanel?.isRecording == true) {
                return false
            }
            messageListPanel?.onBackPressed()
            return true
        }
        return true
    }

    override fun refreshMessageList() {
        // Scrolls to the bottom after every refresh, so removals and other refreshes always leave
        // the newest message in view.
        messageListPanel?.apply {
            refreshMessageList()
            scrollToBottom()
        }
    }

    override fun onLoadedMessage(messageList: List<Message>) {
        // Loaded history only reaches plugins; the list panel fills itself.
        pluginDispatcher?.apply { dispatchLoadMessage(messageList) }
    }

    override val messageList: List<IMMessage>?
        get() {
            return messageListPanel?.getItems()
        }

    /**
     * Deletes from the database first, then from the panel's live item list. It uses the
     * iterator's remove, so every item whose uuid matches is dropped while looping without a
     * concurrent modification error. It then refreshes and scrolls.
     */
    override fun removeMessageLocal(messageId: String) {
        mChatManager?.removeMessageFromDatabase(messageId)
        messageListPanel?.apply {
            val iterator = getItems().iterator()
            while (iterator.hasNext()) {
                val imMessage = iterator.next()
                if (imMessage.uuid == messageId) {
                    iterator.remove()
                }
            }
        }
        refreshMessageList()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBus(event: MarkEvent) {
        activity?.run {
            // Uses the nickname when it is set and falls back to the name. For example, nickname
            // "" with name "Ann" gives the title "Ann".
            setTitle(if (TextUtils.isEmpty(event.nickname)) event.name else event.nickname)
        }
    }

    override fun dispatchMessageStatusChanged(message: Message) {
        pluginDispatcher?.run {
            dispatchAfterSendMessage(message)
        }
    }

    private fun parseIntent() {
        // The request chosen below follows the arguments in this order: a non-empty room id loads
        // that room, otherwise a shop session creates a chat from im_code, otherwise a group
        // session creates a group. If none applies, no request is made.
        roomId = arguments?.getString("room")
        shopCode = arguments?.getString("shop-code")
        var type = arguments?.getString("room-type")
        // A missing or empty room type defaults to "s" before it is passed to roomTypeOf.
        if (TextUtils.isEmpty(type)) {
            type = "s"
        }
        roomType = roomTypeOf(type!!)
        var groupIids: Array<String>? = null
        var appName: String? = null
        // Support rooms need nothing more, and group rooms also read the member ids and app name
        // used by createGroup. Any other type finishes the activity with a toast, but the rest of
        // this method still runs.
        if (roomType is RoomType.Support) {
            // 客服会话无需额外参数
        } else if (roomType is RoomType.Group) {
            groupIids = arguments?.getStringArray("group_iids")
            appName = arguments?.getString("app_name")
        } else {
            activity?.apply {
                finish()
                SCToast.toast(this, null, "房间类型不支持", 0)
            }
        }

        imCode = arguments?.getString("im_code")
        sessionType = arguments?.getSerializable("type") as SessionType
        sessionTypeEnum = arguments?.getSerializable("chat-type") as SessionTypeEnum
        extra = (arguments?.getSerializable("extra") as SerializableMap?)?.let { it.map }
        uiConfig = IMUIClient.getInstance().getUiConfig()

        // Shown before the request; both callbacks dismiss it.
        showLoading()

        val chatCreateListener = object : ChatCreateListener {
            // Values from the loaded room replace the argument values, so later subscriptions,
            // getters and message mapping use the server's room id, type and shop code. The
            // toolbar plugin is only installed when the host activity is a P2PActivity.
            override fun onChatCreateSuccess(room: ChatRoom, phone: String?) {
                activity?.run {
                    setTitle(room.fullName)
                    val container = Container(this, sessionTypeEnum, this@MessageFragment, room.type, room.id, room.getShopCode(), phone)

                    this@MessageFragment.roomId = room.id
                    this@MessageFragment.shopCode = room.getShopCode()
                    this@MessageFragment.roomType = room.type
                    this@MessageFragment.customerUsername = room.customerName()
                    this@MessageFragment.roomExtra = room.extra
                    if (activity is P2PActivity) {
                        val context = ChatContext(container)
                        uiConfig?.chatToolbarPluginFactory?.create(context)?.apply {
                            (activity as P2PActivity).initToolbarRight(icons, clickListener, context)
                        }
                    }
                    // Must follow the field updates above, because init traces with shopCode and
                    // subscribes with roomId and roomType.
                    init(container)
                    dismissLoading()
                }
            }

            // On failure the activity is closed and a toast is shown; no panels are ever built.
            override fun onChatCreateFail() {
                activity?.run {
                    finish()
                    SCToast.toast(this, null, "创建聊天失败", 0)
                    dismissLoading()
                }
            }
        }

        if (!TextUtils.isEmpty(roomId)) {
            mChatManager?.loadRoomInfo(roomId!!, chatCreateListener)
        } else if (SessionType.SHOP_TYPE == sessionType) {
            mChatManager?.createChatWithShop(imCode!!, chatCreateListener)
        } else if (SessionType.GROUP == sessionType) {
            mChatManager?.createGroup(groupIids!!, appName!!, chatCreateListener)
        }

    }


    private fun showLoading() {
        // Loading is shown through a Router protocol call. Any exception is printed and swallowed,
        // so a failing route does not stop the room from loading.
        try {
            Router.parse<Callable<*>>(ProtocolUitls.getLoadingProtocol("加载数据中...")).call(context)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private fun dismissLoading() {
        try {
            Router.parse<Callable<*>>(ProtocolUitls.getDismisLoadingProtocol()).call(context)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private fun init(container: Container) {
        // The trace carries a one-entry shopCode map only when a shop code exists, and null
        // otherwise.
        IMUIClientImpl.getInstance().traceLog(activity, "IM_ROOM", if (null != shopCode) Collections.singletonMap("shopCode", shopCode!!) else null)
        pluginDispatcher = PluginDispatcher(container)
        // A new dispatcher per init means plugins are created with the current container, room id,
        // session type and extra map.
        pluginDispatcher?.dispatchCreate(roomId, sessionType, extra)

        if (messageListPanel == null) {
            messageListPanel = MessageListPanelEx(mChatManager, container, rootView, false)
        } else {
            messageListPanel?.reload(container)
        }
        uiConfig?.run {
            messageListPanel?.setChattingBackground(getBackgroundUri(), getBackgroundColor())
        }

        // Image and shoot actions always come first, followed by actions from the configured
        // factories in their listed order.
        val actions = mutableListOf<BaseAction>(
                ImageAction(container), ShootAction(container)
        )

        uiConfig?.actionFactories?.forEach {
            actions.add(it.createAction(container))
        }

        if (inputPanel == null) {
            inputPanel = InputPanel(container, rootView, actions, uiConfig)
        } else {
            inputPanel?.reload(container, uiConfig)
        }

        // Subscribing happens last, so incoming messages find both panels and the dispatcher in
        // place.
        registerObservers(true)
    }

    private fun registerObservers(register: Boolean) {
        if (register) {
            // Each incoming message is mapped with the current room type and shop code. It is
            // dropped if the list panel is missing or the message is marked hidden. Otherwise it
            // is passed as a one-element list, and only then are plugins given the raw message.
            mChatManager!!.setReceiveMessageSubscriber(roomId!!) {
                val message = MessageUiModelMapper.map(
                        it,
                        this@MessageFragment.roomType!!,
                        shopCode)

                if (messageListPanel == null) return@setReceiveMessageSubscriber
                if (IMCommonUtil.isHideMessage(message)) return@setReceiveMessageSubscriber

                val imageMessages = mutableListOf<IMMessage>()
                imageMessages.add(message)
                messageListPanel?.onIncomingMessage(imageMessages)

                //插件分发
                pluginDispatcher?.dispatchReceiveMessage(it)


            }
        } else {
            // Unsubscribes only when a room id exists, which also covers a destroy that happens
            // before any room loaded.
            if (!TextUtils.isEmpty(roomId)) {
                mChatManager?.unsubscribeMessages(roomId!!)
            }
        }
    }

    // --------------------- 底部输入框部分 ---------------------

    override fun recordVoice(isCancel: Boolean) {
        // Cancel tells the list panel that recording was abandoned; otherwise the list is told
        // that recording started.
        if (isCancel) {
            messageListPanel?.onAudioRecordCancel()
        } else {
            messageListPanel?.run {
                onAudioRecordStart()
            }
        }
    }

    /**
     * Plugins see the raw message before ChatManager sends it. The mapped UI model then goes to
     * the list and to the session listener, if one is set. The result is always true.
     */
    override fun sendMessage(message: Message): Boolean {
        // 发送消息到服务器
        pluginDispatcher?.dispatchOnSendMessage(message)
        mChatManager?.sendMessage(message)
        val message = MessageUiModelMapper.map(message, roomType!!, shopCode)
        // 更新界面
        messageListPanel?.onMsgSend(message)
        if (IMUIClientImpl.getInstance().sessionListener != null) {
            IMUIClientImpl.getInstance().sessionListener.onMessageSend(activity, message)
        }
        return true
    }

    override fun sendMessageLocal(msg: Message) {
        // Shows the message in the list without sending it; sendMessageRemote below does the
        // opposite, sending without touching the list.
        messageListPanel?.onMsgSend(MessageUiModelMapper.map(msg, this@MessageFragment.roomType!!, shopCode))
    }

    override fun sendMessageRemote(msg: Message) {
        mChatManager?.sendMessage(msg)
    }

    override fun onItemFooterClick(message: IMMessage) {

    }

    override fun onInputPanelExpand() {
        this.messageListPanel?.scrollToBottom()
    }

    override fun shouldCollapseInputPanel() {
        // Passes false to collapse, unlike onBackPressed, which passes true.
        inputPanel?.collapse(false)
    }

    override fun isLongClickEnabled(): Boolean {
        // Long clicks are off while a voice recording is in progress and before the input panel
        // exists.
        return inputPanel != null && !inputPanel!!.isRecording
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The result goes to the input panel first, then to the list panel; each gets every result
        // whatever the request code.
        inputPanel?.onActivityResult(requestCode, resultCode, data)
        messageListPanel?.onActivityResult(requestCode, resultCode, data)
    }

    override fun scrollToBottom() {
        messageListPanel?.scrollToBottom()
    }

    override fun getRoomId(): String? {
        // Holds the argument value until a room loads, then holds the loaded room's id.
        return roomId
    }

    override fun getShopCode(): String? {
        return shopCode
    }

    override fun getCustomerUsername(): String? {
        return customerUsername
    }

    override fun getRoomExtra(): String? {
        return roomExtra
    }
}
