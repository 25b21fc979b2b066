/*
 * Binds a list of camera plugins to rows that show each plugin's name, with one position drawn as
 * selected: a selected label, bold text and a visible index marker. updateData replaces the list
 * and resets the selection to the first item. A click on an unselected row moves the highlight
 * from the remembered holder to the clicked one, then reports the plugin and position to the
 * listener. With four or fewer plugins each row's width is recomputed so the rows split the screen
 * width evenly; otherwise rows use the width read from the first inflated item layout.
 */
package com.lanvitor.android.sdk.camera.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvitor.android.sdk.camera.R;
import com.lanvitor.android.sdk.camera.plugin.CameraPlugin;

import java.util.List;

public class CameraPluginAdapter
        extends RecyclerView.Adapter<CameraPluginAdapter.ViewHolder> {
    private List<CameraPlugin> mCameraPluginList;
    private OnPluginSelectedListener mListener;
    private Context mContext;
    /**
     * Starts at 0, so the first item is selected by default and again after each updateData.
     */
    private int mSelectedPosition = 0;
    /**
     * Holder currently drawn as selected; cleared on updateData because old holders are about to
     * show new data.
     */
    private ViewHolder mSelectedHolder;
    /**
     * -1 means not read yet; it is filled once from the first inflated item layout.
     */
    private int mItemOriginalWidth = -1;

    public void setOnPluginSelectedListener(OnPluginSelectedListener listener) {
        mListener = listener;
    }

    public void updateData(List<CameraPlugin> pluginList) {
        mCameraPluginList = pluginList;
        mSelectedPosition = 0;
        mSelectedHolder = null;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Kept from the first parent because onBindViewHolder later reads display metrics through
        // it.
        if (mContext == null) {
            mContext = parent.getContext();
        }
        View itemView = LayoutInflater.from(mContext)
                .inflate(R.layout.item_camera_plugin, parent, false);
        if (mItemOriginalWidth == -1) {
            // The item layout's root must carry MarginLayoutParams, otherwise this cast throws
            // ClassCastException.
            mItemOriginalWidth = ((ViewGroup.MarginLayoutParams) itemView.getLayoutParams()).width;
        }
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Every bind sets the selected or unselected look, since a recycled holder may still show
        // another position's state.
        boolean selected = position == mSelectedPosition;
        selectedHolder(holder, selected);

        // 设置 item 宽度
        int width = mItemOriginalWidth;
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
        // Example: a 1080 px wide screen, 3 plugins and 10 px left and right margins give 1080 / 3
        // - 10 - 10 = 340 px per row; the list is never empty here because binding only happens
        // when the count is above zero.
        if (mCameraPluginList.size() <= 4) {
            // 四个以内平均宽度
            width = mContext.getResources().getDisplayMetrics().widthPixels / mCameraPluginList.size()
                    - lp.leftMargin - lp.rightMargin;
        }
        // Layout params are only reassigned when the width differs, so an unchanged row does not
        // request a new layout.
        if (width != lp.width) {
            lp.width = width;
            holder.itemView.setLayoutParams(lp);
        }

        // Tracks whichever holder currently shows the selected position, so the next click can
        // unhighlight it.
        if (mSelectedPosition == position) {
            mSelectedHolder = holder;
        }
        final CameraPlugin plugin = mCameraPluginList.get(position);
        final ViewHolder viewHolder = holder;
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking the row that is already selected does nothing, so the listener fires
                // only when the selection changes.
                if (position != mSelectedPosition) {
                    mSelectedPosition = position;
                    // Null when no bound holder shows the selection, for example right after
                    // updateData.
                    if (mSelectedHolder != null) {
                        selectedHolder(mSelectedHolder, false);
                    }
                    selectedHolder(viewHolder, true);
                    mSelectedHolder = viewHolder;
                    if (mListener != null) {
                        mListener.onPluginSelected(plugin, position);
                    }
                }
            }
        });
        holder.txtPluginName.setText(plugin.getPluginName());
    }

    @Override
    public int getItemCount() {
        return mCameraPluginList == null ? 0 : mCameraPluginList.size();
    }

    /**
     * Applies the selected or normal look to one holder: the label's selected flag, the index
     * marker shown or GONE, and bold or normal type.
     */
    private void selectedHolder(ViewHolder holder, boolean selected) {
        holder.txtPluginName.setSelected(selected);
        holder.viewIndex.setVisibility(selected ? View.VISIBLE : View.GONE);
        Typeface face = selected ? Typeface.defaultFromStyle(Typeface.BOLD) : Typeface.defaultFromStyle(Typeface.NORMAL);
        holder.txtPluginName.setTypeface(face);
    }

    public interface OnPluginSelectedListener {
        void onPluginSelected(CameraPlugin plugin, int position);
    }

    /**
     * Caches the name label and the top index marker so each bind avoids repeated lookups.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtPluginName;
        View viewIndex;

        ViewHolder(View itemView) {
            super(itemView);
            txtPluginName = (TextView) itemView.findViewById(R.id.tv_plugin_name);
            viewIndex = itemView.findViewById(R.id.v_top_index);
        }
    }
}
