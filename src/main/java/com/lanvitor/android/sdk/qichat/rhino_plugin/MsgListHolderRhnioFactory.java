/*
 * Supplies a new MsgListViewHolderRhnio on every newHolder call, typed as the holder base the
 * factory interface requires.
 */
package com.lanvitor.android.sdk.qichat.rhino_plugin;

import com.lanvitor.android.sdk.chat.ui.factoy.MsgListBaseHolderFactory;
import com.lanvitor.android.sdk.chat.ui.rooms.uimodel.BaseRoomUiModel;
import com.lanvitor.android.sdk.chat.ui.uikit.business.session.adapter.MessageListAdapter;
import com.lanvitor.android.sdk.chat.ui.uikit.business.session.viewholder.MsgListViewHolderBase;

public class MsgListHolderRhnioFactory implements MsgListBaseHolderFactory {

    @Override
    public MsgListViewHolderBase<BaseRoomUiModel> newHolder(MessageListAdapter adapter) {
        // Casting through the raw type lets the compiler accept the holder as
        // MsgListViewHolderBase<BaseRoomUiModel>; the type argument is not checked at runtime.
        return (MsgListViewHolderBase<BaseRoomUiModel>)(MsgListViewHolderBase) new MsgListViewHolderRhnio(adapter);
    }
}
