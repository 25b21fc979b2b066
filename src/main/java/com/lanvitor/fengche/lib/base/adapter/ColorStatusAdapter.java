/*
 * Shows a single-choice list of colours or statuses, draws a round colour swatch per row depending
 * on enterType, and tracks the choice as selectedPosition. A tap moves the selection and refreshes
 * every row. In the exterior and interior colour modes it then posts ShowColorInputEvent when one
 * particular code is chosen, and ColorStatusSubmitEvent otherwise. committedPosition remembers the
 * committed choice, so with canCancel on, tapping that row again clears the selection.
 * setSelectedStr and setSelectedCode restore a choice by name or code; they scan the current list,
 * so they must run after addAll.
 */
package com.lanvitor.fengche.lib.base.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvitor.fengche.lib.base.R;
import com.lanvitor.fengche.lib.base.event.ColorStatusSubmitEvent;
import com.lanvitor.fengche.lib.base.event.ShowColorInputEvent;
import com.lanvitor.fengche.lib.base.model.CarColorUserStatus;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ColorStatusAdapter extends
        RecyclerView.Adapter<ColorStatusAdapter.ViewHolder> implements StickyRecyclerHeadersAdapter<ColorStatusAdapter.ColorStatusHeaderViewHolder>{

    /**
     * 是否可以自行取消
     */
    private boolean canCancel;
    private int defaultColor;
    private int selectedColor;
    /**
     * -1 means nothing is selected, and in that case getSelectedCode and getSelectedName return an
     * empty string.
     */
    private int selectedPosition = -1;

    /**
     * Changed only on a tap while canCancel is true, or by setSelectedStr and setSelectedCode.
     */
    private int committedPosition = -1;

    protected List<CarColorUserStatus> mList = new ArrayList<>();
    private Context context;

    private String enterType;

    public ColorStatusAdapter(Context context, String enterType) {
        this.context = context;
        this.enterType = enterType;
        defaultColor = ContextCompat.getColor(context, R.color.base_fc_c2);
        selectedColor = ContextCompat.getColor(context, R.color.base_fc_c1);

    }

    /**
     * The contents are replaced, but selectedPosition and committedPosition keep their old
     * indexes, which then refer to whatever item now sits at that index.
     */
    public void addAll(List<CarColorUserStatus> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.baselib_adapter_select, parent, false);
        return new ViewHolder(itemView, context);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // In ENTER_TYPE_USER_DEFINE_STATUS mode only the swatch is hidden; the name text and the
        // selection state are bound in every mode.
        if (TextUtils.equals(enterType, "ENTER_TYPE_USER_DEFINE_STATUS")){
            holder.colorImage.setVisibility(View.GONE);
        }else {
            // In price colour mode the first row has no swatch; it heads its own section (see
            // getHeaderId).
            if (TextUtils.equals(enterType, "ENTER_TYPE_PRICE_COLOR") && position == 0){
                holder.colorImage.setVisibility(View.GONE);
            }else {
                holder.colorImage.setVisibility(View.VISIBLE);
                String color_value = mList.get(position).getExtValues().getColor_value();

                // An empty value, or white given by value or by name, uses the bundled oval
                // drawable instead of a filled oval.
                if (TextUtils.isEmpty(color_value) || TextUtils.equals(color_value, "#ffffff")
                        || TextUtils.equals(color_value, "#FFFFFF")
                        || TextUtils.equals(mList.get(position).getName(), "白色")) {
                    Drawable drawable = ContextCompat.getDrawable(context, R.drawable.baselib_shape_oval_default);
                    holder.colorImage.setImageDrawable(drawable);
                } else {
                    GradientDrawable drawable = new GradientDrawable();
                    drawable.setShape(GradientDrawable.OVAL);
                    try {
                        // Color.parseColor throws IllegalArgumentException for a value it cannot
                        // parse. The exception is caught, and the oval is shown with no fill
                        // colour set.
                        drawable.setColor(Color.parseColor(color_value));
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }

                    holder.colorImage.setImageDrawable(drawable);
                }
            }
        }

        holder.nameText.setText(mList.get(position).getName());
        // A selected row gets selectedColor text and a visible tick; every other row resets both,
        // which matters for recycled holders.
        if (selectedPosition == position) {
            holder.nameText.setTextColor(selectedColor);
            holder.selectImage.setVisibility(View.VISIBLE);
        } else {
            holder.nameText.setTextColor(defaultColor);
            holder.selectImage.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the tap happens rather than captured at bind time, so
                // it reflects the row's current place in the adapter.
                selectedPosition = holder.getAdapterPosition();
                // Example with canCancel on and committedPosition 2: tapping row 2 sets
                // selectedPosition to 2, which matches, so both become -1; a second tap selects
                // row 2 again. With canCancel off a repeat tap keeps the row selected.
                if (canCancel) {
                    if (committedPosition == selectedPosition) {
                        selectedPosition = -1;
                    }
                    committedPosition = selectedPosition;
                }
                // Every row is rebound so the previously selected row loses its tick and colour.
                notifyDataSetChanged();

                // User-defined status mode posts nothing; the caller reads the choice through
                // getSelectedCode or getSelectedName.
                if (TextUtils.equals(enterType, "ENTER_TYPE_USER_DEFINE_STATUS")) {
                    return;
                }

                if (TextUtils.equals(enterType, "ENTER_TYPE_COLOR") ||
                        TextUtils.equals(enterType, "ENTER_TYPE_RN_COLOR")) {
                    // A cleared selection (-1) posts the submit event. Only code "16" in the
                    // exterior colour modes, or "6" in the interior modes, asks for colour input.
                    if (selectedPosition != -1 && TextUtils.equals(mList.get(selectedPosition).getCode(), "16")) {
                        EventBus.getDefault().post(new ShowColorInputEvent());
                    } else {
                        EventBus.getDefault().post(new ColorStatusSubmitEvent());
                    }
                } else if (TextUtils.equals(enterType, "ENTER_TYPE_INTERIOR_COLOR") ||
                        TextUtils.equals(enterType, "ENTER_TYPE_RN_INTERIOR_COLOR")) {
                    if (selectedPosition != -1 && TextUtils.equals(mList.get(selectedPosition).getCode(), "6")) {
                        EventBus.getDefault().post(new ShowColorInputEvent());
                    } else {
                        EventBus.getDefault().post(new ColorStatusSubmitEvent());
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void setSelectedStr(CharSequence str) {
        // Example with names [A, B, C] and str "B": i=0 sets -1, then i=1 sets 1 and breaks. With
        // no match the result is -1. On an empty list the loop never runs, so the old
        // selectedPosition is kept.
        for (int i = 0; i < mList.size(); i++) {
            if (TextUtils.equals(str, mList.get(i).getName())) {
                selectedPosition = i;
                break;
            } else {
                selectedPosition = -1;
            }
        }
        // The restored choice counts as committed, so with canCancel on, the first tap on it
        // clears it.
        committedPosition = selectedPosition;
    }

    public String getSelectedCode() {
        if (mList.size() == 0 || selectedPosition == -1) {
            return "";
        }
        return mList.get(selectedPosition).getCode();
    }

    public void setSelectedCode(CharSequence str) {
        for (int i = 0; i < mList.size(); i++) {
            if (TextUtils.equals(str, mList.get(i).getCode())) {
                selectedPosition = i;
                break;
            } else {
                selectedPosition = -1;
            }
        }
        committedPosition = selectedPosition;
    }

    public String getSelectedName() {
        if (mList.size() == 0 || selectedPosition == -1) {
            return "";
        }
        return mList.get(selectedPosition).getName();
    }

    public boolean isCanCancel() {
        return canCancel;
    }

    public void setCanCancel(boolean canCancel) {
        this.canCancel = canCancel;
    }

    @Override
    public long getHeaderId(int position) {

        Log.d(this.getClass().getSimpleName(), "get header id : " + position);
        if (TextUtils.equals(enterType, "ENTER_TYPE_PRICE_COLOR")){
            // Price colour mode puts row 0 under header 0 and all other rows under header 1,
            // giving two sections. Every other mode returns NO_ID for every row.
            return position == 0 ? 0 : 1;
        }else {
            return RecyclerView.NO_ID;
        }
    }

    @Override
    public ColorStatusHeaderViewHolder onCreateHeaderViewHolder(ViewGroup viewGroup) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.baselib_item_common_header,
                viewGroup, false);
        return new ColorStatusHeaderViewHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(ColorStatusHeaderViewHolder colorStatusHeaderViewHolder, int position) {
        Log.d(this.getClass().getSimpleName(), "header pos: " + position);
        // The position given is that of the section's first row: position 0 gets "全部颜色", and
        // position 1, the first row of section 1, gets "颜色".
        if (position == 0){
            colorStatusHeaderViewHolder.text.setText("全部颜色");
        }else if (position == 1){
            colorStatusHeaderViewHolder.text.setText("颜色");
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView colorImage;
        TextView nameText;
        ImageView selectImage;

        public ViewHolder(View view, Context context) {
            super(view);
            colorImage = (ImageView) view.findViewById(R.id.base_iv_color);
            nameText = (TextView) view.findViewById(R.id.base_content);
            selectImage = (ImageView) view.findViewById(R.id.base_select);
        }
    }

    static class ColorStatusHeaderViewHolder extends RecyclerView.ViewHolder {
        TextView text;

        public ColorStatusHeaderViewHolder(View itemView) {
            super(itemView);
            text = (TextView) itemView.findViewById(R.id.baselib_section_text);
        }
    }
}
