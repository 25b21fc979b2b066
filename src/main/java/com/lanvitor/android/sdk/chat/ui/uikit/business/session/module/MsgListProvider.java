/*
 * T is unconstrained here, but MessageListFragment casts each row to BaseRoomUiModel, so rows of
 * any other type can't be shown.
 */
package com.lanvitor.android.sdk.chat.ui.uikit.business.session.module;

import java.util.List;

/**
 * Gives the room list rows that are no chat rooms (IMUIClient.registerCustomListMessage): each time the
 * list refreshes it asks for them, and the provider answers through the callback, now or later.
 */
public abstract class MsgListProvider<T> {

    /**
     * May be called repeatedly; the list keeps only each provider's latest answer.
     */
    public interface MsgCallBack<T> {
        /** The provider's rows, placed in the list from the given position on. */
        void provideMessage(List<T> messages, int position);
    }

    public abstract void notifyProvideListMessage(MsgCallBack<T> callBack);
}
