/*
 * Flattens a list of ModuleHost into one RecyclerView list in which each module's name row is
 * followed by its host rows. setData builds the flat string list and records the position of each
 * name row, and getItemViewType checks a position against those recorded positions to choose the
 * header or content layout.
 */
package com.lanvitor.android.sdk.config.view;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvitor.android.sdk.config.R;
import com.lanvitor.android.sdk.config.model.ModuleHost;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HostAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int ITEM_TYPE_HEADER = 0x01;
    private static final int ITEM_TYPE_CONTENT = 0x02;


    private List<ModuleHost> mData;
    /**
     * Flat rows in display order: a module name, then that module's hosts, repeated for each
     * module.
     */
    private List<String> mHeaderAndContent = new ArrayList<>();

    /**
     * Flat-list positions of module name rows, one slot per module in order. Starts at 10 slots
     * and grows when more modules are set, and unused slots stay 0.
     */
    private int[] mHeaderIndex = new int[10];

    public List<ModuleHost> getData() {
        return mData;
    }

    /**
     * Example: modules A with hosts [h1, h2] and B with [h3] give rows [A, h1, h2, B, h3] and
     * header positions 0 and 3.
     */
    public void setData(List<ModuleHost> data) {
        mData = data;
        // Grows the position array so every module has a slot; copyOf keeps the old values and
        // fills new slots with 0.
        if (mHeaderIndex.length < mData.size()) {
            mHeaderIndex = Arrays.copyOf(mHeaderIndex, mData.size());
        }
        for (int i = 0; i < mData.size(); i++) {
            mHeaderAndContent.add(mData.get(i).getName());
            // The name was just appended, so its position is the current last index.
            mHeaderIndex[i] = mHeaderAndContent.size() - 1;
            mHeaderAndContent.addAll(mData.get(i).getHosts());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Header rows and host rows inflate different layouts, and the holder type created here
        // must match what onBindViewHolder casts to.
        if (viewType == ITEM_TYPE_HEADER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_host_header, parent, false);
            holder = new HeaderHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_host_content, parent, false);
            holder = new ContentHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (mData == null) {
            return;
        }
        if (getItemViewType(position) == ITEM_TYPE_HEADER) {
            HeaderHolder headerHolder = (HeaderHolder) holder;
            // Text comes from the holder's current adapter position in the flat list.
            headerHolder.mTvHost.setText(mHeaderAndContent.get(holder.getAdapterPosition()));
        } else {
            ContentHolder contentHolder = (ContentHolder) holder;
            contentHolder.mTvHost.setText(mHeaderAndContent.get(holder.getAdapterPosition()));
        }
    }

    @Override
    public int getItemCount() {
        // Zero until setData has been called.
        if (mData == null) {
            return 0;
        }
        return mHeaderAndContent.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Scans every slot, including unused ones holding 0; that matches position 0, which is the
        // first module's name row whenever data is non-empty.
        for (int i = 0; i < mHeaderIndex.length; i++) {
            if (position == mHeaderIndex[i]) {
                return ITEM_TYPE_HEADER;
            }
        }
        return ITEM_TYPE_CONTENT;
    }

    static class HeaderHolder extends RecyclerView.ViewHolder {
        private TextView mTvHost;

        public HeaderHolder(View itemView) {
            super(itemView);
            mTvHost = (TextView) itemView.findViewById(R.id.tv_host_header);
        }
    }

    static class ContentHolder extends RecyclerView.ViewHolder {
        private TextView mTvHost;

        public ContentHolder(View itemView) {
            super(itemView);
            mTvHost = (TextView) itemView.findViewById(R.id.tv_host_content);
        }
    }
}
