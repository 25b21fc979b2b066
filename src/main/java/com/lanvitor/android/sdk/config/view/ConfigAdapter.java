/*
 * Shows a host map in a RecyclerView as one "key : value" row per entry, sorted by key. setHostMap
 * rebuilds an ordered copy and a key array so that position lookups in onBindViewHolder follow the
 * sorted order.
 */
package com.lanvitor.android.sdk.config.view;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvitor.android.sdk.config.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ConfigAdapter extends RecyclerView.Adapter<ConfigAdapter.ViewHolder> {
    /**
     * Sorted copy of the last map given; LinkedHashMap keeps the insertion order that setHostMap
     * sets.
     */
    private LinkedHashMap<String, String> mHostMap;
    /**
     * Keys of mHostMap as an array, indexed by adapter position.
     */
    private Object[] mKeys;

    public void setHostMap(Map<String, String> map) {
        if (mHostMap == null) {
            mHostMap = new LinkedHashMap<>();
        }
        mHostMap.clear();
        // A null map leaves the list empty; mKeys keeps its old value, but getItemCount returns 0
        // so nothing is bound.
        if (map == null) {
            notifyDataSetChanged();
            return;
        }
        List<String> keys = new ArrayList<>(map.keySet());
        // Natural String order, e.g. keys {"b", "a"} with values 2 and 1 become rows "a : 1" then
        // "b : 2".
        Collections.sort(keys);

        String key;
        for (int i = 0; i < keys.size(); i++) {
            key = keys.get(i);
            String value = map.get(key);
            mHostMap.put(key, value);
        }
        if (mHostMap != null) {
            mKeys = mHostMap.keySet().toArray();
        } else {
            mKeys = null;
        }
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_adapter_config, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (mKeys == null || mHostMap == null) {
            return;
        }
        String key = (String) mKeys[position];
        String value = mHostMap.get(key);
        // A null value shows as the text "null" through string concatenation.
        holder.mTvConfig.setText(key + " : " + value);
        // Rows alternate backgrounds: even positions (0, 2, ...) are white and odd ones use
        // config_background.
        if (position % 2 == 0) {
            holder.mTvConfig.setBackgroundColor(holder.itemView.getContext().getResources().getColor(android.R.color.white));
        } else {
            holder.mTvConfig.setBackgroundColor(holder.itemView.getContext().getResources().getColor(R.color.config_background));
        }
    }

    @Override
    public int getItemCount() {
        return mHostMap == null ? 0 : mHostMap.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTvConfig;

        public ViewHolder(View itemView) {
            super(itemView);
            mTvConfig = (TextView) itemView.findViewById(R.id.tv_config);
        }
    }
}
