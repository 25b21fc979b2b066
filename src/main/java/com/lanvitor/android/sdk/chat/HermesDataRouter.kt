/*
 * Exposes chat-related network requests as static entry points and turns each RequestHelper
 * outcome into a map passed to Router.invokeCallback under the caller's requestCode. Each method
 * starts one RequestHelper call with an anonymous listener. On success it reports "success" true
 * plus any fields it copies, and on failure it reports "success" false, in some methods with
 * "errorMsg". Every method accepts a context parameter but none reads it. The requestCode is the
 * only value tying a reply to its request, so callers match results by it.
 */
package com.lanvitor.android.sdk.chat

import android.content.Context

import com.lanvitor.android.router.core.Router
import com.lanvitor.android.sdk.chat.helper.RequestHelper

object HermesDataRouter {
    @JvmStatic
    fun getUserSetting(context: Context?, requestCode: Int) {
        RequestHelper.getMyselfInfo(object : RequestHelper.RequestListener{
            override fun onRequestSuccess(result: Map<String, Any>?) {
                // A null result skips the callback entirely, so only non-null results produce a
                // success reply here.
                result?.let {
                    Router.invokeCallback(
                        requestCode,
                        mapOf(
                            "userAvatar" to it["avatar"],
                            "isAutoReply" to it["isAutoReply"],
                            "success" to true
                        )
                    )
                }
            }

            override fun onRequestFail(errorCode: Int?, msg: String?) {
                Router.invokeCallback(requestCode, mapOf("success" to false))
            }
        })
    }

    @JvmStatic
    fun setAvatar(context: Context?, requestCode: Int, imageUrl: String) {
        RequestHelper.setAvatar(imageUrl, object : RequestHelper.RequestListener{
            override fun onRequestSuccess(result: Map<String, Any>?) {
                Router.invokeCallback(requestCode, mapOf("success" to true))
            }

            override fun onRequestFail(errorCode: Int?, msg: String?) {
                Router.invokeCallback(requestCode, mapOf("success" to false))
            }
        })
    }

    @JvmStatic
    fun getPushStatus(context: Context?, requestCode: Int) {
        RequestHelper.getPushStatus(object : RequestHelper.RequestListener{
            override fun onRequestSuccess(result: Map<String, Any>?) {
                // Success is reported even when result is null, in which case "open" is null, so
                // callers must not treat success as proof that "open" has a value.
                Router.invokeCallback(
                    requestCode,
                    mapOf(
                        "success" to true,
                        "open" to result?.get("open")
                    )
                )
            }

            override fun onRequestFail(errorCode: Int?, msg: String?) {
                Router.invokeCallback(requestCode, mapOf("success" to false))
            }
        })
    }

    // Overload that switches the push status on or off
    @JvmStatic
    fun getPushStatus(context: Context?, requestCode: Int, open: Boolean) {
        RequestHelper.switchPushStatus(open, object : RequestHelper.RequestListener{
            override fun onRequestSuccess(result: Map<String, Any>?) {
                Router.invokeCallback(requestCode, mapOf("success" to true))
            }

            override fun onRequestFail(errorCode: Int?, msg: String?) {
                Router.invokeCallback(requestCode, mapOf("success" to false))
            }
        })
    }

    @JvmStatic
    fun createRTCChat(context: Context?, requestCode: Int, imCode: String) {
        RequestHelper.createRTCChat(imCode, object : RequestHelper.RequestListener{
            override fun onRequestSuccess(result: Map<String, Any>?) {
                Router.invokeCallback(
                    requestCode,
                    (result?.let { HashMap<String, Any?>(it) } ?: mutableMapOf<String, Any?>()).apply{
                        put("success", true)
                    }
                )
            }

            override fun onRequestFail(errorCode: Int?, msg: String?) {
                // The msg is passed through unchanged and may be null; errorCode is not forwarded.
                Router.invokeCallback(requestCode, mapOf("success" to false, "errorMsg" to msg))
            }
        })
    }

    @JvmStatic
    fun getUserStatusInRTC(context: Context?, requestCode: Int, uid: Int, channelName: String) {
        RequestHelper.getUserStatusInRTC(uid, channelName, object : RequestHelper.RequestListener{
            override fun onRequestSuccess(result: Map<String, Any>?) {
                Router.invokeCallback(
                    requestCode,
                    (result?.let { HashMap<String, Any?>(it) } ?: mutableMapOf<String, Any?>()).apply{
                        put("success", true)
                    }
                )
            }

            override fun onRequestFail(errorCode: Int?, msg: String?) {
                Router.invokeCallback(requestCode, mapOf("success" to false, "errorMsg" to msg))
            }

        })
    }

    @JvmStatic
    fun sendSignaling(context: Context?, requestCode: Int, roomId: String, channelName: String, type: Int,
                      callingType: Int, fromIid: Int, toIid: Int, duration: Long?, extra: String?, deviceId: String?) {
        // The nine request values are passed in the same order they are received, and any data in
        // the success result is discarded, so the caller learns only whether sending succeeded.
        RequestHelper.sendSignaling(roomId, channelName, type, callingType, fromIid, toIid, duration, extra, deviceId, object : RequestHelper.RequestListener{
            override fun onRequestSuccess(result: Map<String, Any>?) {
                Router.invokeCallback(requestCode, mapOf("success" to true))
            }

            override fun onRequestFail(errorCode: Int?, msg: String?) {
                Router.invokeCallback(requestCode, mapOf("success" to false, "errorMsg" to msg))
            }
        })
    }

}
