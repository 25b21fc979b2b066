/*
 * Shows a list of sort options for a car list and reports the option the user taps. setListType
 * fills two matching arrays, one of labels and one of sort codes, chosen by list type, and sets
 * the selected index. Binding highlights the selected row. A tap moves the selection, redraws
 * every row and posts a SortEvent with the code and label on the default EventBus. setListType
 * must run before the list is shown, because getItemCount reads mOrders.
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
import com.lanvitor.android.sdk.library.poster.event.SortEvent;
import com.lanvitor.android.sdk.library.poster.widget.iconify.IconTextView;

import de.greenrobot.event.EventBus;

/**
 * 排序的适配器
 */
public class CarSortAdapter extends RecyclerView.Adapter<CarSortAdapter.ViewHolder> {
    /**
     * One SortEvent instance is reused for every post, so subscribers get the same object each
     * time with new values.
     */
    private SortEvent mSortEvent = new SortEvent();
    /**
     * mOrders holds display labels and mOrderValues holds the sort codes at the same indexes, so
     * the two arrays must have the same length.
     */
    private String[] mOrders, mOrderValues;
    private String mType;
    /**
     * -1 means nothing is chosen yet. setDefaultSelectNum fills it in only while it is still -1.
     */
    private int selected = -1;
    /**
     * Both colors are resolved once from resources. Orange marks the selected row and black marks
     * the others.
     */
    private final int orange;
    private final int black;

    public CarSortAdapter(Context context) {
        orange = ContextCompat.getColor(context, R.color.base_fc_c1);
        black = ContextCompat.getColor(context, R.color.base_fc_c2);
    }

    public void setListType(String type) {
        setListType(type, null);
    }

    /**
     * Example: setListType("yishou", "priceUp") loads seven entries and applies default 0 if
     * nothing was chosen. The loop then finds "priceUp" at index 3 and sets selected to 3. If the
     * sort code is not found, selected keeps its default or earlier value.
     */
    public void setListType(String type, String sort) {
        mType = type;
        switch (type) {
            case "zaishou":
            case "zaishouAndUp":
            case "zaishouAndDown":
                mOrders = new String[]{"在库天数最短", "在库天数最长", "标价最低", "标价最高", "车龄最短", "里程最少"};
                mOrderValues = new String[]{"dayUp", "dayDown",
                        "priceUp", "priceDown",
                        "ageUp", "mileUp"};
                setDefaultSelectNum(0);
                break;
            case "yiyuding":
                mOrders = new String[]{"最近预订", "在库天数最短", "在库天数最长", "标价最低", "标价最高", "车龄最短", "里程最少"};
                mOrderValues = new String[]{"yudingUp", "dayUp", "dayDown",
                        "priceUp", "priceDown",
                        "ageUp", "mileUp"};
                setDefaultSelectNum(0);
                break;
            case "yishou":
                mOrders = new String[]{"最近成交", "在库天数最短", "在库天数最长", "标价最低", "标价最高", "车龄最短", "里程最少"};
                mOrderValues = new String[]{"sellUp", "dayUp", "dayDown",
                        "priceUp", "priceDown",
                        "ageUp", "mileUp"};
                setDefaultSelectNum(0);
                break;
            case "tuihuo":
                mOrders = new String[]{"最近退货", "在库天数最短", "在库天数最长", "标价最低", "标价最高", "车龄最短", "里程最少"};
                mOrderValues = new String[]{"actionDayDown", "dayUp", "dayDown",
                        "priceUp", "priceDown",
                        "ageUp", "mileUp"};
                setDefaultSelectNum(0);
                break;
            case "tuiku":
                mOrders = new String[]{"最近退库", "在库天数最短", "在库天数最长", "标价最低", "标价最高", "车龄最短", "里程最少"};
                mOrderValues = new String[]{"actionDayDown", "dayUp", "dayDown",
                        "priceUp", "priceDown",
                        "ageUp", "mileUp"};
                setDefaultSelectNum(0);
                break;
            // The empty type string gets a shorter five-entry list that has no in-stock-day
            // options.
            case "":
                mOrders = new String[]{"最新发布", "标价最低", "标价最高", "车龄最短", "里程最少"};
                mOrderValues = new String[]{"updateUp", "priceUp", "priceDown",
                        "ageUp", "mileUp"};
                setDefaultSelectNum(0);
                break;
            case "follow":
                mOrders = new String[]{"最新跟进", "最新创建"};
                // The second option's code is the empty string, so a sort of "" matches it in the
                // loop below.
                mOrderValues = new String[]{"updateUp", ""};
                setDefaultSelectNum(0);
                break;
            case "assess":
                mOrders = new String[]{"最新跟进", "最新创建"};
                mOrderValues = new String[]{"updateUp", ""};
                // "assess" uses the same options as "follow" but defaults to the second entry,
                // which getDefaultSort also returns.
                setDefaultSelectNum(1);
                break;
        }
        if (sort == null)
            return;
        for (int i = 0; i < mOrderValues.length; i++)
            if (sort.equals(mOrderValues[i])) {
                selected = i;
                break;
            }
    }

    /**
     * An out-of-range default falls back to 0. For example, def 1 on a one-entry array gives 0.
     * Because selected is only set while it is -1, an index chosen earlier is kept when the list
     * type changes.
     */
    private void setDefaultSelectNum(int def) {
        if (selected == -1)
            selected = def >= mOrderValues.length ? 0 : def;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.creative_poster_list_customer_sort_choose_content, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        String text = mOrders[position];
        holder.name.setText(text);
        // Holders are recycled, so both branches must set the color and the icon text. Otherwise a
        // reused row could keep another row's highlight.
        if (position == selected) {
            holder.name.setTextColor(orange);
            holder.select.setTextColor(orange);
            holder.select.setText("{selected_13}");
        } else {
            holder.name.setTextColor(black);
            holder.select.setTextColor(black);
            holder.select.setText("");
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than taken from the bind call, so it
                // stays correct after list changes. A holder with no valid position fails the
                // range check and the click posts nothing.
                selected = holder.getAdapterPosition();
                if (selected < 0 || selected >= mOrders.length)
                    return;
                // Every row is rebound so the row highlighted before loses its color.
                notifyDataSetChanged();
                mSortEvent.setSort(mOrderValues[selected]);
                mSortEvent.setName(mOrders[selected]);
                EventBus.getDefault().post(mSortEvent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mOrders.length;
    }

    /**
     * Returns the code of the type's default option and ignores the current selection. For
     * "assess" that is index 1 (the empty code), and for other types it is index 0.
     */
    public String getDefaultSort() {
        if (TextUtils.equals(mType, "assess"))
            return mOrderValues.length > 1 ? mOrderValues[1] : mOrderValues[0];
        else
            return mOrderValues[0];
    }

    /**
     * Looks up the label and icon views once, so binding does not search the layout again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public IconTextView select;

        public ViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.customer_title_text);
            select = (IconTextView) itemView.findViewById(R.id.customer_selected_icon);
        }
    }
}
