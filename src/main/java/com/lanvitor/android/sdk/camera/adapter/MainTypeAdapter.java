/*
 * Binds a list of MainType values, given at construction, to rows whose root view is a TextView
 * labelled with a string resource per type. One position is highlighted with the selected state
 * and bold text. Selection starts at position 0. Clicking a different row unhighlights the
 * remembered holder, highlights the clicked one and passes the type and position to the listener.
 * No method here replaces the list after construction.
 */
package com.lanvitor.android.sdk.camera.adapter;

import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvitor.android.sdk.camera.R;
import com.lanvitor.android.sdk.camera.enums.MainType;

import java.util.List;

public class MainTypeAdapter extends RecyclerView.Adapter<MainTypeAdapter.ViewHolder> {
    private List<MainType> mMainTypeList;
    private OnMainTypeSelectedListener mListener;
    /**
     * Index of the highlighted type; 0 means the first type starts selected.
     */
    private int mSelectedPosition = 0;
    private ViewHolder mSelectedHolder;

    public MainTypeAdapter(List<MainType> mainTypeList) {
        mMainTypeList = mainTypeList;
    }

    public void setMainTypeSelectedListener(OnMainTypeSelectedListener listener) {
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_main_type, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The item layout's root must itself be a TextView, because itemView is cast directly.
        final TextView textView = (TextView) holder.itemView;
        final MainType mainType = mMainTypeList.get(position);
        textView.setText(getMainTypeName(mainType));
        // Both branches set state explicitly because holders are recycled across positions.
        if (mSelectedPosition == position) {
            // Remembered so that a later click on another row can remove this row's highlight.
            mSelectedHolder = holder;
            holder.itemView.setSelected(true);
            ((TextView) holder.itemView).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            holder.itemView.setSelected(false);
            ((TextView) holder.itemView).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeat clicks on the selected row are ignored and do not notify the listener.
                if (position != mSelectedPosition) {
                    mSelectedPosition = position;
                    if (mSelectedHolder != null) {
                        mSelectedHolder.itemView.setSelected(false);
                        ((TextView) mSelectedHolder.itemView).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    }
                    holder.itemView.setSelected(true);
                    ((TextView) holder.itemView).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    mSelectedHolder = holder;
                    if (mListener != null) {
                        mListener.onMainTypeSelected(mainType, position);
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mMainTypeList == null ? 0 : mMainTypeList.size();
    }

    /**
     * Holds no extra view references; itemView itself serves as the label.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface OnMainTypeSelectedListener {
        void onMainTypeSelected(MainType type, int position);

    }

    /**
     * Maps a type to its label's string resource id. TYPE_SCAN and TYPE_TAKE_SCAN share the scan
     * label, and any other type yields 0.
     */
    private int getMainTypeName(MainType type) {
        if (type == MainType.TYPE_SCAN || type == MainType.TYPE_TAKE_SCAN) {
            return R.string.camera_sdk_main_type_scan;
        } else if (type == MainType.TYPE_TAKE_PICTURE) {
            return R.string.camera_sdk_main_type_take_pic;
        } else if (type == MainType.TYPE_AR) {
            return R.string.camera_sdk_main_type_ar;
        }
        return 0;
    }
}
