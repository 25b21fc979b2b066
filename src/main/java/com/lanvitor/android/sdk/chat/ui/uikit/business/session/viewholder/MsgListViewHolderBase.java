package com.lanvitor.android.sdk.chat.ui.uikit.business.session.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanvitor.android.sdk.chat.ui.R;
import com.lanvitor.android.sdk.chat.ui.rooms.uimodel.BaseRoomUiModel;
import com.lanvitor.android.sdk.chat.ui.uikit.business.session.adapter.MessageListAdapter;
import com.lanvitor.android.sdk.chat.ui.uikit.common.ui.recyclerview.holder.BaseViewHolder;

/**
 * Shows one kind of row of the room list (MessageListAdapter keeps one for each row class). A row is
 * item_message_list: the holder's content layout goes into its fl_content, and its delete_item shows
 * when the holder lets rows be deleted.
 */
public abstract class MsgListViewHolderBase<T extends BaseRoomUiModel> {

    private final MessageListAdapter adapter;
    protected Context context;
    /** The row being filled. */
    protected View convertView;

    public MsgListViewHolderBase(MessageListAdapter adapter) {
        this.adapter = adapter;
    }

    public MessageListAdapter getAdapter() {
        return adapter;
    }

    public void convert(BaseViewHolder holder, T data, int position, boolean isScrolling) {
        convertView = holder.getConvertView();
        context = convertView.getContext();
        ViewGroup content = holder.getView(R.id.fl_content);
        if (content.getChildCount() == 0) {
            LayoutInflater.from(context).inflate(getContentResId(), content, true);
        }
        holder.getView(R.id.delete_item).setVisibility(isDeleteEnable() ? View.VISIBLE : View.GONE);
        convertView(holder, data, position);
    }

    protected abstract void convertView(BaseViewHolder holder, T data, int position);

    public abstract int getContentResId();

    public abstract void onItemClick(T data);

    public abstract void onItemDelete(T data);

    public boolean isDeleteEnable() {
        return false;
    }
}
