package com.lanvitor.android.sdk.chat.user

import chat.rocket.common.model.RoomType

/**
 * IM联系人实体，用户头像、昵称等信息
 */
data class Contact(val roomId:String,val roomType: RoomType,val avatar: String?,val name: String?,val nickname: String?, val shopCode:String?)
