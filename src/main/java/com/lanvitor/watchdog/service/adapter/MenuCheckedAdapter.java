/*
 * Shows a list of strings in a RecyclerView, one text row per string, and reports a tap on a row's
 * text with that text view and the row's current adapter position.
 */
package com.lanvitor.watchdog.service.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvitor.watchdog.R;

import java.util.ArrayList;
import java.util.List;

public class MenuCheckedAdapter extends RecyclerView.Adapter<MenuCheckedAdapter.MenuItemViewHolder> {
    private OnItemClickListener itemClickListener;
    private List<String> items = new ArrayList<>();

    public MenuCheckedAdapter(List<String> items) {
        // Keeps the caller's list itself rather than a copy, so rows show its contents as they are
        // when bound.
        this.items = items;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    public MenuItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // The parent is passed for layout params but the view is not attached, because the
        // RecyclerView adds it.
        View view = inflater.inflate(R.layout.recy_menu_checked_item_layout, parent, false);
        return new MenuItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MenuItemViewHolder holder, int position) {
        holder.textView.setText(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class MenuItemViewHolder extends RecyclerView.ViewHolder {
        private TextView textView;


        public MenuItemViewHolder(final View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.tv_item_Menu);

            // Set once per holder. The listener field and the adapter position are both read at
            // tap time, so a listener set after holders exist still fires, and a recycled holder
            // reports the row it currently shows.
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        itemClickListener.onClick(textView, getAdapterPosition());
                    }
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onClick(View view, int position);
    }
}
