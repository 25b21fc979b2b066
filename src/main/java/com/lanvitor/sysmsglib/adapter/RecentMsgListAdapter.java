/*
 * Shows one row per message type, with its icon, name, latest message text, display time and an
 * unread badge. Rows are inflated once and then reused through a view holder stored in the view's
 * tag. Taps are passed through a fast-double-click filter and then to the listener set by
 * setOnMsgClickListener, which is read at tap time, so it can be set after rows already exist.
 */
package com.lanvitor.sysmsglib.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanvitor.sysmsglib.R;
import com.lanvitor.sysmsglib.entity.TypeEntity;
import com.lanvitor.sysmsglib.ui.Displayer;
import com.lanvitor.sysmsglib.util.FastDoubleClick;

import java.util.ArrayList;
import java.util.List;

public class RecentMsgListAdapter extends BaseAdapter {
    /**
     * Starts empty, and the constructor keeps this empty list when given null, so getCount never
     * sees null.
     */
    private List<TypeEntity> entities = new ArrayList<>();
    private OnMsgClickListener listener;

    /**
     * Shared by all rows; a failed load or an empty icon URI shows the default icon.
     */
    private static final DisplayImageOptions displayOptions =
            new DisplayImageOptions.Builder()
                    .showImageOnFail(R.drawable.msgsdk_ic_default_icon)
                    .showImageForEmptyUri(R.drawable.msgsdk_ic_default_icon)
                    .displayer(new Displayer())
                    .build();

    public RecentMsgListAdapter(List<TypeEntity> entities) {
        if (entities == null) return;
        // The caller's list is kept by reference rather than copied.
        this.entities = entities;
    }

    @Override
    public int getCount() {
        return entities.size();
    }

    @Override
    public TypeEntity getItem(int position) {
        return entities.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are not used; getItemId always returns 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        RecentMsgViewHolder viewHolder = null;
        // Inflates and caches the holder only when no recycled view is available; otherwise the
        // holder comes back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.msgsdk_item_recent_msg, parent, false);
            viewHolder = new RecentMsgViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (RecentMsgViewHolder) convertView.getTag();
        }

        final TypeEntity entity = entities.get(position);
        // For a null entry the view is returned without binding, so a recycled view keeps what it
        // showed before.
        if (entity == null) return convertView;
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap that arrives too soon after the previous one is dropped.
                if (FastDoubleClick.isFastDoubleClick()) {
                    return;
                }
                // The listener is read when the tap happens, not when the row is bound.
                if (listener != null) {
                    listener.onRecentMsgItemClick(v, entity);
                }
            }
        });
        ImageLoader.getInstance().displayImage(entity.icon, viewHolder.icon, displayOptions);
        viewHolder.title.setText(entity.name);

        TypeEntity.LatestMessage message = entity.latestMessage;
        // Empty defaults overwrite any text left in a recycled view when there is no latest
        // message.
        String subtitle = "";
        String displayTime = "";
        if (message != null) {
            subtitle = message.content;
            displayTime = message.timeDisplay;
        }
        viewHolder.subtitle.setText(subtitle);
        viewHolder.displayTime.setText(displayTime);

        int unreadCount = entity.unReadCount;
        // The badge is hidden for zero or negative counts; for example, 0 gives GONE and 3 shows
        // "3". The text is set either way.
        boolean isShowUnreadCount = unreadCount > 0;
        viewHolder.unreadCount.setVisibility(isShowUnreadCount ? View.VISIBLE : View.GONE);
        viewHolder.unreadCount.setText(String.valueOf(unreadCount));

        return convertView;
    }

    class RecentMsgViewHolder {
        private View itemView;
        private ImageView icon;
        private TextView title;
        private TextView subtitle;
        private TextView displayTime;
        private TextView unreadCount;

        public RecentMsgViewHolder(View v) {
            itemView = v;
            icon = (ImageView) v.findViewById(R.id.iv_icon);
            title = (TextView) v.findViewById(R.id.tv_title);
            subtitle = (TextView) v.findViewById(R.id.tv_subtitle);
            displayTime = (TextView) v.findViewById(R.id.tv_display_time);
            unreadCount = (TextView) v.findViewById(R.id.tv_unread);
        }
    }

    /**
     * Receives the tapped row view and its entity, after double-click filtering.
     */
    public interface OnMsgClickListener {
        void onRecentMsgItemClick(View view, TypeEntity msgEntity);
    }

    public void setOnMsgClickListener(OnMsgClickListener listener) {
        this.listener = listener;
    }
}
