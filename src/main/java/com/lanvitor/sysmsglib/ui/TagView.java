/*
 * Inflates one filter tag item and shows the option's label in its tv_tag TextView. completeView
 * is the whole item that TagSelectDropdownWindow adds to a row, and effectView is the TextView
 * that carries the selection state, the touch listener and the Option tag.
 */
package com.lanvitor.sysmsglib.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lanvitor.sysmsglib.R;

/**
 * 系统消息筛选TagView
 */
public class TagView {
    private TagSelectDropdownWindow.Option option;
    private Context context;

    private TextView effectView;
    private View completeView;

    public TagView(Context context, TagSelectDropdownWindow.Option option) {
        this.context = context;
        this.option = option;
        inflateViews();
    }

    private void inflateViews() {
        completeView = LayoutInflater.from(context).inflate(R.layout.msgsdk_item_tag_filter, null);
        effectView = (TextView) completeView.findViewById(R.id.tv_tag);
        // The option and its label must be non-null here, since label is read during construction.
        effectView.setText(option.label);
    }

    public TagSelectDropdownWindow.Option getOption() {
        return option;
    }

    public String getLabel() {
        return option.label;
    }

    public View getCompleteView() {
        return completeView;
    }

    public TextView getEffectView() {
        return effectView;
    }
}
