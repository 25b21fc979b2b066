/*
 * Default holder factory: every call returns a fresh MsgListViewHolderDefault bound to the given
 * adapter, so this factory never shares holders between calls.
 */
package com.lanvitor.android.sdk.chat.ui.factoy

import com.lanvitor.android.sdk.chat.ui.rooms.uimodel.BaseRoomUiModel
import com.lanvitor.android.sdk.chat.ui.uikit.business.session.adapter.MessageListAdapter
import com.lanvitor.android.sdk.chat.ui.uikit.business.session.viewholder.MsgListViewHolderBase
import com.lanvitor.android.sdk.chat.ui.uikit.business.session.viewholder.MsgListViewHolderDefault

class MsgListHolderDefaultFactory : MsgListBaseHolderFactory {
    override fun newHolder(adapter: MessageListAdapter): MsgListViewHolderBase<BaseRoomUiModel> {
        return MsgListViewHolderDefault(adapter)
    }
}
