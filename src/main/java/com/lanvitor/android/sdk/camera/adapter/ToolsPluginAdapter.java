/*
 * Shows only the tools whose isShowing() is true, each as an icon row that reports clicks to a
 * listener. updateList stores the full list, and notifyToolsChangeList filters that same stored
 * list again, so a caller that changes a tool's showing flag calls it to refresh. Both rebuild the
 * filtered list before notifyDataSetChanged, and the item count and binding read only the filtered
 * list.
 */
package com.lanvitor.android.sdk.camera.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lanvitor.android.sdk.camera.R;
import com.lanvitor.android.sdk.camera.plugin.ToolsPlugin;

import java.util.ArrayList;
import java.util.List;

public class ToolsPluginAdapter extends RecyclerView.Adapter<ToolsPluginAdapter.ViewHolder> {
    private List<ToolsPlugin> mToolsList;
    /**
     * Adapter positions index this filtered list, not the full one; tools A (shown), B (hidden)
     * and C (shown) give position 0 for A and 1 for C.
     */
    private List<ToolsPlugin> mShowingList = new ArrayList<>();
    private OnToolsClickListener mListener;

    public void updateList(List<ToolsPlugin> toolsList) {
        mToolsList = toolsList;
        filterList();
        notifyDataSetChanged();
    }

    private void filterList() {
        // Cleared first so that repeated filtering does not duplicate entries; a null full list
        // leaves it empty and the count at 0.
        mShowingList.clear();
        if (mToolsList == null) {
            return;
        }
        for (ToolsPlugin tool : mToolsList) {
            if (tool.isShowing()) {
                mShowingList.add(tool);
            }
        }
    }

    public void notifyToolsChangeList() {
        filterList();
        notifyDataSetChanged();
    }

    public void setOnToolsClickListener(OnToolsClickListener listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_tools_plugin, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        final ToolsPlugin toolsPlugin = mShowingList.get(position);
        // Items here passed the isShowing filter when it last ran, so a row is hidden only if its
        // flag turned false after that and before the next refresh.
        holder.itemView.setVisibility(toolsPlugin.isShowing() ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mListener) {
                    // The position reported is the index in the filtered list, not in the list
                    // given to updateList.
                    mListener.onToolsClick(toolsPlugin, position);
                }
            }
        });
        holder.ivTool.setImageResource(toolsPlugin.getIconRes());
    }

    @Override
    public int getItemCount() {
        return mShowingList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivTool;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ivTool = itemView.findViewById(R.id.iv_tool);
        }
    }

    public interface OnToolsClickListener {
        void onToolsClick(ToolsPlugin toolsPlugin, int position);
    }
}
