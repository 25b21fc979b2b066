/*
 * Builds RouteIntent objects that show and hide a loading indicator through the same
 * "wirelessLoading" route, differing only in action and parameters.
 */
package com.lanvitor.android.sdk.chat.ui.uikit.common.util.log.sdk.util

import com.lanvitor.android.router.core.RouteIntent

/**
 * 协议调用
 */
object ProtocolUitls {


    /**
     * 加载中
     */
    @JvmStatic
    fun getLoadingProtocol(text: String): RouteIntent {
        return RouteIntent.createWithParams(
                "wirelessLoading",
                "show",
                mapOf(Pair("icon", "waiting"),
                        Pair("text", text)))
    }

    /**
     * 结束加载中
     */
    @JvmStatic
    fun getDismisLoadingProtocol(): RouteIntent {
        // Unlike show, hide sends no icon or text, only an empty String-to-Any map.
        return RouteIntent.createWithParams(
                "wirelessLoading",
                "hide",
                mapOf<String, Any>())
    }
}
