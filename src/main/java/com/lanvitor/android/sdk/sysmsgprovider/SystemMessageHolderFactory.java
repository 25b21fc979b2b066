/*
 * Supplies the view holders for message-center rows and sets the shared delete flag.
 */
package com.lanvitor.android.sdk.sysmsgprovider;

import com.lanvitor.android.sdk.chat.ui.factoy.MsgListBaseHolderFactory;
import com.lanvitor.android.sdk.chat.ui.rooms.uimodel.BaseRoomUiModel;
import com.lanvitor.android.sdk.chat.ui.uikit.business.session.adapter.MessageListAdapter;
import com.lanvitor.android.sdk.chat.ui.uikit.business.session.viewholder.MsgListViewHolderBase;

import org.jetbrains.annotations.NotNull;

public class SystemMessageHolderFactory implements MsgListBaseHolderFactory {

    public SystemMessageHolderFactory() {
    }

    /**
     * 设置 会话列表是否可以删除会话
     */
    public SystemMessageHolderFactory(boolean canDeleted) {
        // Writes the static flag read by every SystemMessageViewHolder's isDeleteEnable; the
        // no-argument constructor leaves it as it is, which is false if never set.
        SysMessageConfig.canDeleted = canDeleted;
    }

    @SuppressWarnings("unchecked")
    @NotNull
    @Override
    public MsgListViewHolderBase<BaseRoomUiModel> newHolder(@NotNull MessageListAdapter adapter) {
        // Raw cast so the typed holder can be returned as a holder of BaseRoomUiModel.
        return (MsgListViewHolderBase) new SystemMessageViewHolder(adapter);
    }
}
