/*
 * Shows a single-choice list of strings with a confirm button. Tapping a row only restyles that
 * row and the row recorded in last, with no full rebind. The ok button passes the chosen string
 * and its index to the OnItemClickListener. setSelected(CharSequence) picks a row by matching text
 * and rebinds.
 */
package com.lanvitor.android.sdk.library.poster.carfilter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvitor.android.sdk.library.R;
import com.lanvitor.android.sdk.library.poster.widget.iconify.IconTextView;

public class PickerAdapter extends RecyclerView.Adapter<PickerAdapter.ViewHolder> {

    private static final int NO_SELECT = -1;
    /**
     * When true, confirming with nothing chosen clicks the cancel view instead of simply
     * returning.
     */
    private boolean mHasBeenSelected = false;
    private String[] data = new String[0];
    private int selected = NO_SELECT;
    /**
     * The holder drawn as selected most recently, kept so a tap can clear its highlight without
     * rebinding the list.
     */
    private ViewHolder last;
    private OnItemClickListener listener;
    private final int black;
    private final int orange;

    public PickerAdapter(Context context) {
        black = ContextCompat.getColor(context, R.color.base_fc_c2);
        orange = ContextCompat.getColor(context, R.color.base_fc_c1);
    }

    /**
     * Wires only the ok view. The cancel view is clicked from code, never given a listener here.
     */
    public PickerAdapter(final Context context, TextView ok, final TextView cancel) {
        this(context);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A selected value of NO_SELECT or equal to data.length counts as no choice, and
                // listener is not called.
                if (selected == NO_SELECT || selected == data.length) {
                    if (mHasBeenSelected) {
                        cancel.performClick();
                    }
                    return;
                    
                }
                // The listener is called without a null check, so setListener must run before ok
                // is tapped with a row chosen.
                listener.onClick(data[selected], selected);
            }
        });
    }
    
    public void setUseToBeenSelected(boolean hasBeenSelected){
        mHasBeenSelected = hasBeenSelected;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.creative_poster_list_picker, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.content.setText(data[position]);
        if (selected == position) {
            holder.content.setTextColor(orange);
            holder.select.setText("{selected_13}");
            // Binding the selected row records its holder, so a later tap can clear its highlight.
            last = holder;
        } else {
            holder.content.setTextColor(black);
            holder.select.setText("");
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the position at click time, then restyles only the old and new holders
                // directly.
                selected = holder.getAdapterPosition();
                if (last != null) {
                    last.content.setTextColor(black);
                    last.select.setText("");
                }
                last = holder;
                holder.content.setTextColor(orange);
                holder.select.setText("{selected_13}");
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.length;
    }

    public String[] getData() {
        return data;
    }

    /**
     * Replaces the array without notifying and without resetting selected. A later setSelected or
     * notifyDataSetChanged call redraws the rows.
     */
    public void setData(String[] data) {
        this.data = data;
    }

    public int getSelected() {
        return selected;
    }

    /**
     * Resets to NO_SELECT, then takes the first exact text match. For example, data {"A","B"} with
     * "B" gives 1, and "C" leaves -1. Then every row is rebound.
     */
    public void setSelected(CharSequence selected) {
        this.selected = NO_SELECT;
        for (int i = 0; i < data.length; i++)
            if (TextUtils.equals(selected, data[i])) {
                this.selected = i;
                break;
            }
        notifyDataSetChanged();
    }

    public OnItemClickListener getListener() {
        return listener;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView content;
        IconTextView select;

        public ViewHolder(View itemView) {
            super(itemView);
            content = (TextView) itemView.findViewById(R.id.content);
            select = (IconTextView) itemView.findViewById(R.id.select);
        }
    }

    public interface OnItemClickListener {
        /**
         * Receives the chosen string and its index in data.
         */
        void onClick(String value, int pos);
    }
}
