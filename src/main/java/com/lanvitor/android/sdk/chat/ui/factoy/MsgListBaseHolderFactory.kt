/*
 * Contract for creating a message list view holder attached to the given adapter and typed for
 * room UI models.
 */
package com.lanvitor.android.sdk.chat.ui.factoy

import com.lanvitor.android.sdk.chat.ui.rooms.uimodel.BaseRoomUiModel
import com.lanvitor.android.sdk.chat.ui.uikit.business.session.adapter.MessageListAdapter
import com.lanvitor.android.sdk.chat.ui.uikit.business.session.viewholder.MsgListViewHolderBase

interface MsgListBaseHolderFactory {

    fun newHolder(adapter: MessageListAdapter): MsgListViewHolderBase<BaseRoomUiModel>
}
