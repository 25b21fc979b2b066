/*
 * Shows a list of DateLabel items in a RecyclerView, one TextView row per item, and reports taps
 * to an OnLabelPickListener. The data list, picked label and listener are plain fields set by the
 * caller. None of the setters calls notifyDataSetChanged, so the caller must refresh the adapter
 * after changing the data.
 */
package com.lanvitor.android.sdk.widget.dialog.widget.picker.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvitor.android.sdk.widget.R;
import com.lanvitor.android.sdk.widget.dialog.widget.picker.interfaces.OnLabelPickListener;
import com.lanvitor.android.sdk.widget.dialog.widget.picker.model.DateLabel;

import java.util.List;

/**
 * Adapter holding a list of date labels, one row each.
 */
public class DateLabelAdapter extends RecyclerView.Adapter<DateLabelAdapter.ViewHolder> {

    /**
     * Matched against rows by label code, not by reference; the match branch currently changes
     * nothing.
     */
    private DateLabel mPickedLabel;
    private List<DateLabel> mData;
    private OnLabelPickListener mOnLabelPickListener;

    public DateLabel getPickedLabel() {
        return mPickedLabel;
    }

    public void setPickedLabel(DateLabel pickedLabel) {
        this.mPickedLabel = pickedLabel;
    }

    public List<DateLabel> getData() {
        return mData;
    }

    public void setData(List<DateLabel> data) {
        this.mData = data;
    }

    public OnLabelPickListener getOnLabelPickListener() {
        return mOnLabelPickListener;
    }

    public void setOnLabelPickListener(OnLabelPickListener mOnLabelPickListener) {
        this.mOnLabelPickListener = mOnLabelPickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.widget_dialog_date_picker_label, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // With no data, getItemCount already reports 0, so this only guards against a stray bind.
        if (mData == null) {
            return;
        }

        // Reads the row from the holder's adapter position instead of the passed position.
        holder.mTvLabel.setText(mData.get(holder.getAdapterPosition()).getLabelName());
        if (mPickedLabel != null && TextUtils.equals(mData.get(holder.getAdapterPosition()).getLabelCode(), mPickedLabel.getLabelCode())) {
        }

        // The item is looked up when the tap happens, so a row that has moved reports the label
        // now shown there.
        holder.mTvLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnLabelPickListener != null) {
                    mOnLabelPickListener.onLabelPicked(mData.get(holder.getAdapterPosition()));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so an adapter without data shows no rows.
        return mData == null ? 0 : mData.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView mTvLabel;

        ViewHolder(View v) {
            super(v);
            mTvLabel = (TextView) v.findViewById(R.id.tv_label);
        }
    }
}
