/*
 * Binds a list of menu entries to item views that each show an icon and a title. The icon comes
 * from a resource id when one is set; otherwise a caller-supplied image loader fetches it from the
 * item's URL. Clicks go to an optional listener with the adapter position, which getMenuId maps
 * back to the item's id.
 */
package com.lanvitor.android.jarvis.webview.bridge.widget.popwindow;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvitor.android.jarvis.webview.R;
import com.lanvitor.android.jarvis.webview.bridge.model.MenuItem;
import com.lanvitor.android.jarvis.webview.bridge.widget.UIDelegate;

import java.util.ArrayList;
import java.util.List;

public final class MoreMenuAdapter extends RecyclerView.Adapter<MoreMenuAdapter.MenuViewHolder> {

    private List<MenuItem> items = new ArrayList<>();
    private Context context;

    private OnItemClickListener itemClickListener;
    private UIDelegate.LoadImageListener loadImageListener;

    public MoreMenuAdapter(Context context) {
        this.context = context;
    }

    /**
     * Copies the entries into the adapter's own list, so later changes to the caller's list are
     * not seen; null leaves the list empty. notifyDataSetChanged rebinds every row.
     */
    public void setDatas(List<MenuItem> datas) {
        items.clear();
        if (datas != null) {
            items.addAll(datas);
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setLoadImageListener(UIDelegate.LoadImageListener loadImageListener) {
        this.loadImageListener = loadImageListener;
    }

    @Override
    public MenuViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.jarvis_webview_item_more, parent, false);
        final MenuViewHolder holder = new MenuViewHolder(convertView);
        // One listener per holder, made once; it reads the listener field and getAdapterPosition
        // at click time, so a listener set later is used and the position stays right after items
        // move.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
        return holder;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(MenuViewHolder holder, int position) {
        MenuItem item = items.get(position);
        holder.title.setText(item.getText());
        // An icon resource id of zero means no resource, so the icon is loaded from the item's URL
        // instead.
        if (item.getIconRes() != 0) {
            holder.icon.setImageResource(item.getIconRes());
        } else {
            if (loadImageListener != null) {
                loadImageListener.loadImage(holder.icon, item.getIconUrl());
            }
        }
    }


    /**
     * Positions at or past the end give -1; e.g. with three items, position 3 returns -1.
     */
    public int getMenuId(int position){
        if (items.size()>position){
            return items.get(position).getId();
        }
        return -1;
    }

    class MenuViewHolder extends RecyclerView.ViewHolder {

        ImageView icon;
        TextView title;

        MenuViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.img);
            title = (TextView) itemView.findViewById(R.id.tv);
        }
    }

}
