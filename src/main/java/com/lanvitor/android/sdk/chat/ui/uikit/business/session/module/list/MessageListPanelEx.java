/*
 * Keeps the open chat's messages in items, the same list the adapter renders, and funnels changes
 * through put. put merges by uuid, sorts by time, rebinds the adapter and scrolls to the end. The
 * constructor wires the adapter and the ChatManager's status and read listeners before it requests
 * the first page, so nothing they report is missed. loadMessages serves both the first page and
 * older pages: fetchingOlder tells its callback which one it is answering, and loadedOnce makes
 * the first-page work happen only once.
 */
package com.lanvitor.android.sdk.chat.ui.uikit.business.session.module.list;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.lanvitor.android.sdk.chat.chatroom.ChatManager;
import com.lanvitor.android.sdk.chat.listener.LoadMessagesListener;
import com.lanvitor.android.sdk.chat.listener.MessageReadListener;
import com.lanvitor.android.sdk.chat.listener.MessageStatusListener;
import com.lanvitor.android.sdk.chat.model.IMMessage;
import com.lanvitor.android.sdk.chat.model.constant.MsgDirectionEnum;
import com.lanvitor.android.sdk.chat.model.constant.MsgTypeEnum;
import com.lanvitor.android.sdk.chat.ui.IMUIClient;
import com.lanvitor.android.sdk.chat.ui.R;
import com.lanvitor.android.sdk.chat.ui.message.MessageUiModelMapper;
import com.lanvitor.android.sdk.chat.ui.uikit.business.session.audio.MessageAudioControl;
import com.lanvitor.android.sdk.chat.ui.uikit.business.session.module.Container;
import com.lanvitor.android.sdk.chat.ui.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.lanvitor.android.sdk.chat.ui.uikit.common.util.sys.IMCommonUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import chat.rocket.core.model.Message;

/**
 * The message list of the open chat (messageListView): the room's history (ChatManager: stored, then
 * the server's), older pages when the top is reached, messages received and sent, their states and read
 * receipts, and a placeholder while a voice message is recorded. The manager's listeners may call from
 * other threads; the list changes on the main thread only.
 */
public class MessageListPanelEx {

    private final ChatManager chatManager;
    private Container container;
    private final RecyclerView messageListView;
    /**
     * Shared with the adapter and never reassigned; edits here show once the adapter is notified.
     */
    private final List<IMMessage> items = new ArrayList<>();
    private final MsgAdapter adapter;
    private final Handler uiHandler = new Handler(Looper.getMainLooper());
    /**
     * True from a fetch-more request until its page or its failure arrives.
     */
    private boolean fetchingOlder;
    /**
     * Until the first page has loaded, no fetch-more listener exists, so scrolling to the top
     * can't request older pages yet.
     */
    private boolean loadedOnce;
    /**
     * The recording row, which onAudioRecordCancel removes; null when nothing is being recorded.
     */
    private IMMessage recordPlaceholder;

    public MessageListPanelEx(ChatManager chatManager, Container container, View rootView, boolean recordOnly) {
        this.chatManager = chatManager;
        this.container = container;
        messageListView = rootView.findViewById(R.id.messageListView);
        messageListView.setLayoutManager(new LinearLayoutManager(container.getActivity()));
        adapter = new MsgAdapter(messageListView, items, container);
        adapter.setEventListener(new MsgAdapter.ViewHolderEventListener() {
            @Override
            public void onFailedBtnClick(IMMessage message) {
                // Resent by uuid; the new state comes back through the status listener.
                MessageListPanelEx.this.chatManager.resendMessage(message.getUuid());
            }
        });
        messageListView.setAdapter(adapter);
        chatManager.setMessageStatusListener(new MessageStatusListener() {
            @Override
            public void onMessageStatusChange(final Message message) {
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // put replaces the row with the same uuid, so a status change updates the
                        // existing row instead of adding a new one; the proxy is told after the
                        // list is updated.
                        put(Collections.singletonList(map(message)));
                        MessageListPanelEx.this.container.getProxy().dispatchMessageStatusChanged(message);
                    }
                });
            }
        });
        chatManager.setMessageReadListener(new MessageReadListener() {
            @Override
            public void onSuccess(final List<String> messageIds, final boolean isRead) {
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (IMMessage item : items) {
                            if (messageIds.contains(item.getUuid())) {
                                // isRead true clears unread; ids that are not in the list are
                                // ignored, and the whole list is rebound.
                                item.setUnread(!isRead);
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        });
        loadMessages();
    }

    private void loadMessages() {
        chatManager.loadHistoricalMessage(container.getRoomId(), container.getRoomType(),
                IMUIClient.getInstance().getUiConfig().getMessageCountLoadOnce(), new LoadMessagesListener() {
                    @Override
                    public void onLoadMessageSuccess(List<Message> messages, boolean hasFetchedAll) {
                        // the manager's pages come newest first; the list is oldest first
                        List<IMMessage> loaded = new ArrayList<>();
                        for (Message message : messages) {
                            IMMessage item = map(message);
                            // Hidden messages and uuids already shown are skipped: a page of 20
                            // with 2 already in the list adds 18.
                            if (!IMCommonUtil.isHideMessage(item) && indexOf(item.getUuid()) < 0) {
                                loaded.add(item);
                            }
                        }
                        // Reversed after filtering, so a page [c, b, a] becomes [a, b, c].
                        Collections.reverse(loaded);
                        // Read receipts go out for the whole page before it is shown, whether it
                        // is the first page or an older one.
                        markRead(loaded);
                        if (fetchingOlder) {
                            fetchingOlder = false;
                            // An older page bypasses put, so there is no re-sort, no merge by uuid
                            // and no jump to the bottom.
                            adapter.fetchMoreComplete(loaded);
                        } else {
                            put(loaded);
                            if (!loadedOnce) {
                                // the chat's plugins hear of the first page (RhinoPlugin shows its order card then)
                                loadedOnce = true;
                                // The plugins get the unfiltered page in the manager's order, not
                                // the filtered list.
                                container.getProxy().onLoadedMessage(messages);
                                adapter.setOnFetchMoreListener(new BaseMultiItemFetchLoadAdapter.RequestFetchMoreListener() {
                                    @Override
                                    public void onFetchMoreRequested() {
                                        // Set before the request, so that its callback takes the
                                        // older-page branch.
                                        fetchingOlder = true;
                                        loadMessages();
                                    }
                                });
                            }
                        }
                    }

                    @Override
                    public void onLoadMessageFail() {
                        // A failed first load changes nothing; loadedOnce stays false, so the list
                        // gets no fetch-more listener.
                        if (fetchingOlder) {
                            fetchingOlder = false;
                            adapter.fetchMoreFailed();
                        }
                    }
                });
    }

    private IMMessage map(Message message) {
        // Reads the room type and shop code from the current container, so after reload, new
        // messages use the new container's values.
        return MessageUiModelMapper.map(message, container.getRoomType(), container.getShopCode());
    }

    private int indexOf(String uuid) {
        // A linear scan: putting k messages into a list of n costs about k times n comparisons.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getUuid().equals(uuid)) {
                return i;
            }
        }
        return -1;
    }

    /** Adds the messages (a message already shown is replaced), in time order, and shows the newest. */
    private void put(List<IMMessage> messages) {
        for (IMMessage message : messages) {
            int index = indexOf(message.getUuid());
            if (index >= 0) {
                items.set(index, message);
            } else {
                items.add(message);
            }
        }
        // Collections.sort is stable, so messages with equal times keep their insertion order; a
        // replaced message moves if its time changed.
        Collections.sort(items, new Comparator<IMMessage>() {
            @Override
            public int compare(IMMessage a, IMMessage b) {
                return Long.compare(a.getTime(), b.getTime());
            }
        });
        refreshMessageList();
        scrollToBottom();
    }

    /** Tells the server that the received messages the user now sees are read. */
    private void markRead(List<IMMessage> messages) {
        for (IMMessage message : messages) {
            // Outgoing messages are never marked, and neither are incoming ones that the server
            // already counts as read.
            if (message.getDirect() == MsgDirectionEnum.In && !message.isRemoteRead()) {
                chatManager.markMessageAsRead(message.getUuid());
            }
        }
    }

    public List<IMMessage> getItems() {
        return items;
    }

    public void reload(Container container) {
        // Only the container changes; the messages in the list stay.
        this.container = container;
        adapter.setContainer(container);
    }

    public void onIncomingMessage(final List<IMMessage> messages) {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                // Marked read before being shown, on the main thread like every other put.
                markRead(messages);
                put(messages);
            }
        });
    }

    public void onMsgSend(IMMessage message) {
        if (message.getMsgType() == MsgTypeEnum.audio) {
            // A sent voice message removes the recording row first, so the placeholder doesn't
            // linger beside the real message.
            onAudioRecordCancel();
        }
        put(Collections.singletonList(message));
    }

    public void onAudioRecordStart() {
        recordPlaceholder = MessageUiModelMapper.createRecordMessage();
        // The placeholder is put like any message, so it is sorted by its time and scrolled to.
        put(Collections.singletonList(recordPlaceholder));
    }

    public void onAudioRecordCancel() {
        if (recordPlaceholder != null) {
            // Removed without scrolling; a rebind is enough.
            items.remove(recordPlaceholder);
            recordPlaceholder = null;
            refreshMessageList();
        }
    }

    /** The chat's background: the picture at the URI when there is one, else the colour. */
    public void setChattingBackground(String uri, int color) {
        if (!TextUtils.isEmpty(uri)) {
            messageListView.setBackground(Drawable.createFromPath(uri.replaceFirst("^file://", "")));
        } else if (color != 0) {
            messageListView.setBackgroundColor(color);
        }
    }

    public void refreshMessageList() {
        adapter.notifyDataSetChanged();
    }

    public void scrollToBottom() {
        if (!items.isEmpty()) {
            // Jumps without animation to the last item, which is the newest after sorting.
            messageListView.scrollToPosition(items.size() - 1);
        }
    }

    public void onResume() {
    }

    public void onPause() {
        // Any voice message stops when the screen pauses, is destroyed or goes back.
        MessageAudioControl.getInstance(container.getActivity()).stopAudio();
    }

    public void onDestroy() {
        MessageAudioControl.getInstance(container.getActivity()).stopAudio();
    }

    public boolean onBackPressed() {
        MessageAudioControl.getInstance(container.getActivity()).stopAudio();
        // Never consumes the back press.
        return false;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
