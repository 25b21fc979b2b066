/*
 * Shows DictModel entries as a list where at most one row is selected, tracked by the index
 * selectedPosition, with -1 meaning none. Binding gives the selected row the selected color and a
 * visible check image, and gives every other row the normal color with the image gone. A tap
 * stores the row's index and rebinds all rows. Callers can preset the choice by name or code and
 * read back its code and name. With canCancel on, lastSelectedPosition lets a second tap on the
 * same row clear the choice.
 */
package com.lanvitor.fengche.lib.baseview.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvitor.fengche.lib.base.model.dict.DictModel;
import com.lanvitor.fengche.lib.baseview.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 二选一采用
 */
public class SelectPopAdapter extends RecyclerView.Adapter<SelectPopAdapter.ViewHolder> {

    private Context context;
    private int selectedPosition = -1,
            lastSelectedPosition = -1, //最后一次选择的值
            normalColor,
            selectedColor;

    private List<DictModel> items = new ArrayList<>();
    private boolean canCancel;   //点击的值能否取消

    public SelectPopAdapter(Context context) {
        this.context = context;
        normalColor = ContextCompat.getColor(context, R.color.base_fc_c2);
        selectedColor = ContextCompat.getColor(context, R.color.base_fc_c1);
    }

    /**
     * Clears, then copies into the adapter's own list; selectedPosition is kept as a bare index,
     * so it now points at whatever row sits there.
     */
    public void addAll(List<DictModel> list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.baselib_item_list_select, parent, false);
        return new ViewHolder(view, context);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.mContent.setText(items.get(position).getName());
        if (selectedPosition == position) {
            holder.mContent.setTextColor(selectedColor);
            holder.mImage.setVisibility(View.VISIBLE);
        } else {
            holder.mContent.setTextColor(normalColor);
            holder.mImage.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition gives the row's current place, which the position captured at
                // bind time may no longer match after the data changes.
                selectedPosition = holder.getAdapterPosition();
                //判断状态允许为可取消
                if (canCancel) {
                    //如果上次选中状态 和 本次选中状态一致（如女性和女性）可进行取消
                    if (lastSelectedPosition == selectedPosition) {
                        // Example with canCancel on: last is 2, so a tap on row 2 gives selected
                        // 2, equal to last, so selected becomes -1 and last -1; the next tap on
                        // row 2 selects it again. With canCancel off the row just stays selected.
                        selectedPosition = -1;
                    }
                    lastSelectedPosition = selectedPosition;
                }
                // Rebinds every row so the previously selected row loses its highlight.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView mContent;
        public ImageView mImage;

        public ViewHolder(View view, Context context) {
            super(view);
            mContent = (TextView) view.findViewById(R.id.baselib_content);
            mImage = (ImageView) view.findViewById(R.id.baselib_select);
        }

    }

    /**
     * Ends with the index of the first item whose name equals value, or -1 if none matches;
     * lastSelectedPosition is synced so that, with canCancel on, a first tap on the preset row
     * clears it. Nothing is notified here.
     */
    public void setSelectedStr(CharSequence value) {
        for (int i = 0; i < items.size(); i++) {
            if (TextUtils.equals(value, items.get(i).getName())) {
                selectedPosition = i;
                break;
            } else {
                selectedPosition = -1;
            }
        }
        lastSelectedPosition = selectedPosition;
    }

    public String getSelectedCode() {
        // Returns "" when the list is empty or nothing is selected.
        if (items.size() == 0 || selectedPosition == -1) {
            return "";
        }
        return items.get(selectedPosition).getCode();
    }


    /**
     * Same search as setSelectedStr, matched against each item's code.
     */
    public void setSelectedCode(CharSequence value) {
        for (int i = 0; i < items.size(); i++) {
            if (TextUtils.equals(value, items.get(i).getCode())) {
                selectedPosition = i;
                break;
            } else {
                selectedPosition = -1;
            }
        }
        lastSelectedPosition = selectedPosition;
    }

    public String getSelectedName() {
        if (items.size() == 0 || selectedPosition == -1) {
            return "";
        }
        return items.get(selectedPosition).getName();
    }

    public boolean isCanCancel() {
        return canCancel;
    }

    public void setCanCancel(boolean canCancel) {
        this.canCancel = canCancel;
    }
}
