/*
 * Declares the view holder for a picture-grid card. It adds the grid view to the views that
 * BaseViewHolder already holds.
 */
package com.lanvitor.sysmsglib.adapter.itemtype.ViewHolder;

import com.lanvitor.sysmsglib.ui.GridViewForScrollView_NoTouch;

/**
 * A picture-grid card's views.
 */
public class PicBlockViewHolder extends BaseViewHolder {
    public GridViewForScrollView_NoTouch gridViewForScrollView_noTouch;
}
