/*
 * List adapter that draws each ItemBean as a one-line text button, taking its text, color,
 * boldness and size from the item.
 */
package com.lanvitor.android.library.shake;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lanvitor.android.library.R;

public class ListBtnAdapter extends ArrayAdapter<ItemBean> {

    ListBtnAdapter(@NonNull Context context) {
        super(context, R.layout.action_btn);
    }

    @Override
    public
    @NonNull
    View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        ViewHolder holder;
        // Recycled rows keep their TextView in a ViewHolder tag, so findViewById runs only when a
        // row is first inflated.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(getContext(), R.layout.action_btn, null);
            holder.textView = (TextView) convertView.findViewById(R.id.tv_bottom);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ItemBean itemBean = getItem(position);

        String text = itemBean.getText();
        holder.textView.setText(TextUtils.isEmpty(text) ? "" : text);

        String color = itemBean.getColor();

        // A null or empty color falls back to black; a non-empty string that Color.parseColor
        // cannot read throws IllegalArgumentException.
        holder.textView.setTextColor(Color.parseColor(TextUtils.isEmpty(color) ? "#000000" : color));

        holder.textView.getPaint().setFakeBoldText(itemBean.isBold());

        // The size is in scaled pixels and defaults to 16 when the item has none.
        holder.textView.setTextSize(itemBean.getFontSize() != null ? itemBean.getFontSize() : 16);

        return convertView;
    }

    static class ViewHolder {
        TextView textView;
    }
}
