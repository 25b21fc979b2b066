package com.lanvitor.sysmsglib.adapter.itemtype.ViewHolder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The views of a card (AbstractType.handleViewHolder); a view that the card's layout lacks stays null.
 */
public class BaseViewHolder {
    public TextView tv_time;
    public TextView tv_title;
    public TextView tv_vice_title;
    public ImageView iv_cover;
    public TextView tv_msg;
    public TextView tv_bottom;
    public LinearLayout ll_block_container;
    /** The clickable parts of the card: its title, body and footer. */
    public View title;
    public View body;
    public View footer;
}
