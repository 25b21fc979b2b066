/*
 * Builds the room list from two sources: the rooms that RoomsManager delivers to onFetchRooms,
 * mapped to RoomUiModel, and the rows that each registered MsgListProvider hands back through its
 * callback. Every delivery rebuilds the whole adapter list in show. It starts from the current
 * rooms and inserts each provider's latest rows at their positions, so a late provider answer and
 * a new room fetch both give a fresh combined list. A delete removes the row from both sources and
 * from the adapter's data in place.
 */
package com.lanvitor.android.sdk.chat.ui.uikit.business.session.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanvitor.android.sdk.chat.rooms.RoomsManager;
import com.lanvitor.android.sdk.chat.rooms.listener.ChatRoomsListener;
import com.lanvitor.android.sdk.chat.rooms.viewmodel.LoadingState;
import com.lanvitor.android.sdk.chat.ui.IMUIClientImpl;
import com.lanvitor.android.sdk.chat.ui.R;
import com.lanvitor.android.sdk.chat.ui.rooms.RoomUiModelMapper;
import com.lanvitor.android.sdk.chat.ui.rooms.uimodel.BaseRoomUiModel;
import com.lanvitor.android.sdk.chat.ui.uikit.business.session.adapter.MessageListAdapter;
import com.lanvitor.android.sdk.chat.ui.uikit.business.session.module.MsgListProvider;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import chat.rocket.android.db.model.ChatRoom;
import chat.rocket.core.internal.realtime.socket.model.State;

/**
 * The room list of the message tab: the user's stored rooms (RoomsManager, which also fetches them from
 * the server) with their last messages and unread counts, and the rows of the registered providers. A
 * tap opens the room, the delete button hides it (the rows' holders).
 */
public class MessageListFragment extends Fragment implements ChatRoomsListener, MessageListAdapter.OnMessageItemDeleteListener {

    private MessageListAdapter adapter;
    /**
     * Replaced on each fetch with a mutable copy, so that onItemDelete can remove from it.
     */
    private List<BaseRoomUiModel> rooms = new ArrayList<>();
    /** Each provider's last rows, at the position it gave. */
    private final Map<MsgListProvider, Provided> provided = new LinkedHashMap<>();

    private static final class Provided {
        final List<?> rows;
        final int position;

        Provided(List<?> rows, int position) {
            this.rows = rows;
            this.position = position;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.qiachat_fragment_room_list, container, false);
        RecyclerView list = view.findViewById(R.id.rv_rooms);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new MessageListAdapter(this);
        list.setAdapter(adapter);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        new RoomsManager(this).subscribeUi(this);
    }

    @Override
    public void onFetchRooms(List<ChatRoom> chatRooms) {
        rooms = new ArrayList<BaseRoomUiModel>(RoomUiModelMapper.map(chatRooms));
        show();
        for (final Map.Entry<Class, MsgListProvider> entry : IMUIClientImpl.getInstance().getCustomListMessageMap().entrySet()) {
            entry.getValue().notifyProvideListMessage(new MsgListProvider.MsgCallBack() {
                @Override
                public void provideMessage(List messages, int position) {
                    // Keyed by provider, so a new answer replaces that provider's earlier rows
                    // instead of adding to them.
                    provided.put(entry.getValue(), new Provided(messages, position));
                    // Before the view and adapter exist, the rows are only stored, and the next
                    // show picks them up.
                    if (adapter != null) {
                        show();
                    }
                }
            });
        }
    }

    private void show() {
        ArrayList<BaseRoomUiModel> rows = new ArrayList<>(rooms);
        // Providers are applied in the order they first answered, and each position also counts
        // the rows that earlier providers inserted.
        for (Provided provider : provided.values()) {
            // Clamped to the list. With three rooms, position 1 and two rows give room0, row0,
            // row1, room1, room2; position 10 appends at index 3, and a negative position inserts
            // at 0.
            int at = Math.max(0, Math.min(provider.position, rows.size()));
            for (Object row : provider.rows) {
                // Each row is cast to BaseRoomUiModel, so providers must give rows of that type.
                rows.add(at++, (BaseRoomUiModel) row);
            }
        }
        adapter.setData(rows);
    }

    @Override
    public void onItemDelete(BaseRoomUiModel room) {
        rooms.remove(room);
        for (Provided provider : provided.values()) {
            // Also removed from the stored provider rows, so the next show doesn't bring the row
            // back.
            provider.rows.remove(room);
        }
        // The adapter's own list is edited and only that row is animated out, instead of
        // rebuilding everything.
        int index = adapter.getData().indexOf(room);
        if (index >= 0) {
            adapter.getData().remove(index);
            adapter.notifyItemRemoved(index);
        }
    }

    @Override
    public void onLoadStateChange(LoadingState state) {
    }

    @Override
    public void onConnectStateChange(State state) {
    }
}
