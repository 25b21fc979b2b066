/*
 * Binds each SimpleItem to a row of the car choice entry layout, putting its title and its icon in
 * one text view.
 */
package com.lanvitor.android.sdk.library.poster.carchoice.carentry;

import android.widget.TextView;

import com.lanvitor.android.sdk.fcadapter.FCAdapter;
import com.lanvitor.android.sdk.fcadapter.holder.FCViewHolder;
import com.lanvitor.android.sdk.library.R;
import com.lanvitor.android.sdk.library.poster.model.carchoice.carentry.SimpleItem;

import java.util.List;

/**
 * The rows of the car choice entry: each choice's icon and title.
 */
public class CarChoiceEntryAdapter extends FCAdapter<SimpleItem> {

    public CarChoiceEntryAdapter(List<SimpleItem> data) {
        super(R.layout.creative_poster_item_car_choice_entry, data);
    }

    @Override
    protected void bindData(FCViewHolder holder, SimpleItem item) {
        TextView title = (TextView) holder.getView(R.id.tv_title);
        title.setText(item.getTitle());
        // The icon is a drawable resource id, placed left of the text at its own size; an id of 0
        // shows no icon.
        title.setCompoundDrawablesWithIntrinsicBounds(item.getIcon(), 0, 0, 0);
    }
}
