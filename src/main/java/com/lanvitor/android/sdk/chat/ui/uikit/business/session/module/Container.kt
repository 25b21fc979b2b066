/*
 * Holds the hosting activity, session and room identity, module proxy, and optional shop code and
 * phone that session view holders read.
 */
package com.lanvitor.android.sdk.chat.ui.uikit.business.session.module

import android.app.Activity

import chat.rocket.common.model.RoomType

import com.lanvitor.android.sdk.chat.model.constant.SessionTypeEnum

class Container(
        var activity: Activity,
        var sessionType: SessionTypeEnum?,
        var proxy: ModuleProxy,
        var roomType: RoomType,
        var roomId: String,
        var shopCode: String? = null,
        var phone: String? = null)
