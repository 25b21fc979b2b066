/*
 * Runs the SDK's chat REST calls in the background and reports each outcome to the caller through
 * a RequestListener. Every public method follows the same path: it launches a coroutine, reads the
 * client from the IMClient singleton, awaits one suspend call, and then switches to the main
 * thread to call the listener. Only RocketChatException is caught, so other exception types never
 * reach the listener. This object keeps no state and enforces no call order. Requests run
 * independently, and their callbacks arrive in whatever order the calls finish.
 */
package com.lanvitor.android.sdk.chat.helper

import chat.rocket.common.RocketChatException
import chat.rocket.core.internal.rest.getPushStatus
import chat.rocket.core.internal.rest.getRTCToken
import chat.rocket.core.internal.rest.getReply
import chat.rocket.core.internal.rest.getShopLocation
import chat.rocket.core.internal.rest.getUserStatusInRTC
import chat.rocket.core.internal.rest.initRTC
import chat.rocket.core.internal.rest.me
import chat.rocket.core.internal.rest.sendSignaling
import chat.rocket.core.internal.rest.setAvatar
import chat.rocket.core.internal.rest.setReplyContent
import chat.rocket.core.internal.rest.switchAutoReply
import chat.rocket.core.internal.rest.switchPushStatus
import com.lanvitor.android.sdk.chat.IMClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object RequestHelper {

    @JvmStatic
    fun setAvatar(url: String, listener: RequestListener?) {
        // GlobalScope ties the coroutine to no lifecycle, so it keeps running after the caller is
        // gone. With no dispatcher given, it runs on Dispatchers.Default, which keeps the network
        // call off the main thread.
        GlobalScope.launch {
            // The client is read inside the coroutine, so the call uses whatever IMClient holds
            // when the coroutine starts, not when the method was called.
            val client = IMClient.getInstance().rocketChatClient
            try {
                client.setAvatar(url)
                // Callbacks are moved to the main thread so listeners can update UI directly. A
                // null listener turns the request into fire-and-forget.
                withContext(Dispatchers.Main) {
                    listener?.onRequestSuccess()
                }
            } catch (ex: RocketChatException) {
                withContext(Dispatchers.Main) {
                    // The code and message come straight from the exception, and either may be
                    // null, as the listener's nullable parameters allow.
                    listener?.onRequestFail(ex.code, ex.message)
                }
            }
        }
    }

    @JvmStatic
    fun getMyselfInfo(listener: RequestListener?) {
        GlobalScope.launch {
            val client = IMClient.getInstance().rocketChatClient
            try {
                // Map values must be non-null, so a missing avatarOrigin becomes "" and a missing
                // autoReply becomes false. A user with neither set yields {"avatar": "",
                // "isAutoReply": false}.
                val myself = client.me()
                withContext(Dispatchers.Main) {
                    listener?.onRequestSuccess(
                        mapOf(
                            "avatar" to (myself.avatarOrigin ?: ""),
                            "isAutoReply" to (myself.autoReply ?: false)
                        )
                    )
                }
            } catch (ex: RocketChatException) {
                withContext(Dispatchers.Main) {
                    listener?.onRequestFail(ex.code, ex.message)
                }
            }
        }
    }

    @JvmStatic
    fun getReplyInfo(listener: RequestListener?) {
        GlobalScope.launch {
            val client = IMClient.getInstance().rocketChatClient
            try {
                val reply = client.getReply()
                withContext(Dispatchers.Main) {
                    // The flag is keyed "autoReply" here but "isAutoReply" in getMyselfInfo, so
                    // callers reading both must use different keys.
                    listener?.onRequestSuccess(
                        mapOf("autoReply" to reply.autoReply, "reply" to reply.reply)
                    )
                }
            } catch (ex: RocketChatException) {
                withContext(Dispatchers.Main) {
                    listener?.onRequestFail(ex.code, ex.message)
                }
            }
        }
    }

    @JvmStatic
    fun switchAutoReply(autoReply: Boolean, listener: RequestListener?) {
        GlobalScope.launch {
            val client = IMClient.getInstance().rocketChatClient
            try {
                client.switchAutoReply(autoReply)
                withContext(Dispatchers.Main) {
                    // Setter operations pass no map, so the listener receives the default null
                    // result.
                    listener?.onRequestSuccess()
                }
            } catch (ex: RocketChatException) {
                withContext(Dispatchers.Main) {
                    listener?.onRequestFail(ex.code, ex.message)
                }
            }
        }
    }

    @JvmStatic
    fun setReplyContent(content: String, listener: RequestListener?) {
        GlobalScope.launch {
            val client = IMClient.getInstance().rocketChatClient
            try {
                // The content is sent as given, and an empty string is not rejected here.
                client.setReplyContent(content)
                withContext(Dispatchers.Main) {
                    listener?.onRequestSuccess()
                }
            } catch (ex: RocketChatException) {
                withContext(Dispatchers.Main) {
                    listener?.onRequestFail(ex.code, ex.message)
                }
            }
        }
    }

    @JvmStatic
    fun switchPushStatus(open: Boolean, listener: RequestListener?) {
        GlobalScope.launch {
            val client = IMClient.getInstance().rocketChatClient
            try {
                client.switchPushStatus(open)
                withContext(Dispatchers.Main) {
                    listener?.onRequestSuccess()
                }
            } catch (ex: RocketChatException) {
                withContext(Dispatchers.Main) {
                    listener?.onRequestFail(ex.code, ex.message)
                }
            }
        }
    }

    @JvmStatic
    fun getPushStatus(listener: RequestListener?) {
        GlobalScope.launch {
            val client = IMClient.getInstance().rocketChatClient
            try {
                val pushStatus = client.getPushStatus()
                withContext(Dispatchers.Main) {
                    // The key "open" matches the parameter name of switchPushStatus, so a read
                    // value can be passed straight back.
                    listener?.onRequestSuccess(mapOf("open" to pushStatus.pushStatus))
                }
            } catch (ex: RocketChatException) {
                withContext(Dispatchers.Main) {
                    listener?.onRequestFail(ex.code, ex.message)
                }
            }
        }
    }

    @JvmStatic
    fun getShopLocation(shopCode: String, listener: RequestListener?) {
        GlobalScope.launch {
            val client = IMClient.getInstance().rocketChatClient
            try {
                val result =
                    client.getShopLocation(shopCode)
                withContext(Dispatchers.Main) {
                    // The cast makes the map fit the listener's Map<String, Any> parameter.
                    // Generic casts are unchecked at run time, so if the client returns null, that
                    // null still reaches the listener as the "result" value.
                    listener?.onRequestSuccess(mapOf("result" to result) as Map<String, Any>)
                }
            } catch (ex: RocketChatException) {
                withContext(Dispatchers.Main) {
                    listener?.onRequestFail(ex.code, ex.message)
                }
            }
        }
    }

    @JvmStatic
    fun createRTCChat(imCode: String, listener: RequestListener?) {
        GlobalScope.launch {
            val client = IMClient.getInstance().rocketChatClient
            try {
                // When the response lacks channelName, rid, fromIid or toIid, the listener gets a
                // failure callback with a null code. The token is passed through without this
                // check.
                val rtcChat =
                    client.initRTC(imCode)
                // Copying the fields into local vals lets the null check below smart-cast them to
                // non-null types for the success map.
                val channelName = rtcChat.channelName
                val rid = rtcChat.rid
                val fromIid = rtcChat.fromIid
                val toIid = rtcChat.toIid
                // For example, a response with rid null ends in onRequestFail(null, "RTC chat
                // response is incomplete") and no success callback.
                if (channelName == null || rid == null || fromIid == null || toIid == null) {
                    withContext(Dispatchers.Main) {
                        listener?.onRequestFail(null, "RTC chat response is incomplete")
                    }
                    // This return leaves only the launched coroutine. It skips the success
                    // callback, and the catch block is not involved.
                    return@launch
                }
                withContext(Dispatchers.Main) {
                    // rid is reported as "roomId", so "roomId", "channelName", "fromIid" and
                    // "toIid" match sendSignaling's parameter names.
                    listener?.onRequestSuccess(
                        mapOf(
                            "channelName" to channelName,
                            "token" to rtcChat.RTCToken,
                            "roomId" to rid,
                            "fromIid" to fromIid,
                            "toIid" to toIid
                        )
                    )
                }
            } catch (ex: RocketChatException) {
                withContext(Dispatchers.Main) {
                    listener?.onRequestFail(ex.code, ex.message)
                }
            }
        }
    }

    @JvmStatic
    fun getRTCToken(rid: String, listener: RequestListener?) {
        GlobalScope.launch {
            val client = IMClient.getInstance().rocketChatClient
            try {
                // The room id is passed unchanged, and the result gets the same unchecked cast as
                // in getShopLocation.
                val token = client.getRTCToken(rid)
                withContext(Dispatchers.Main) {
                    listener?.onRequestSuccess(mapOf("token" to token) as Map<String, Any>)
                }
            } catch (ex: RocketChatException) {
                withContext(Dispatchers.Main) {
                    listener?.onRequestFail(ex.code, ex.message)
                }
            }
        }
    }

    @JvmStatic
    fun sendSignaling(
        roomId: String,
        channelName: String,
        type: Int,
        callingType: Int,
        fromIid: Int,
        toIid: Int,
        duration: Long? = null,
        extra: String? = null,
        deviceId: String? = null,
        listener: RequestListener?
    ) {
        GlobalScope.launch {
            val client = IMClient.getInstance().rocketChatClient
            try {
                // The client takes arguments in a different order than this method: duration comes
                // before fromIid, and deviceId comes before extra. Because the arguments are
                // positional, this order must follow the client's signature.
                client.sendSignaling(
                    roomId, channelName, type, callingType, duration, fromIid, toIid, deviceId,
                    extra
                )
                withContext(Dispatchers.Main) {
                    listener?.onRequestSuccess()
                }
            } catch (ex: RocketChatException) {
                withContext(Dispatchers.Main) {
                    listener?.onRequestFail(ex.code, ex.message)
                }
            }
        }
    }

    @JvmStatic
    fun getUserStatusInRTC(iid: Int, channelName: String, listener: RequestListener?) {
        GlobalScope.launch {
            val client = IMClient.getInstance().rocketChatClient
            try {
                val inChannel =
                    client.getUserStatusInRTC(iid, channelName)
                withContext(Dispatchers.Main) {
                    // The client's answer is returned under "inChannel" without being interpreted.
                    listener?.onRequestSuccess(mapOf("inChannel" to inChannel))
                }
            } catch (ex: RocketChatException) {
                withContext(Dispatchers.Main) {
                    listener?.onRequestFail(ex.code, ex.message)
                }
            }
        }
    }

    /**
     * A request that catches no other exception type ends in exactly one of these two callbacks,
     * delivered on the main thread.
     */
    interface RequestListener {
        /**
         * errorCode is null when the failure comes from the incomplete RTC response check rather
         * than from a RocketChatException.
         */
        fun onRequestFail(errorCode: Int?, msg: String?)
        /**
         * The null default lets operations with nothing to return call onRequestSuccess(). A null
         * result means there is no data, not an empty map.
         */
        fun onRequestSuccess(result: Map<String, Any>? = null)
    }

}
