/*
 * Declares the view holder for a sticker card: three text views that sit beside the views
 * BaseViewHolder holds.
 */
package com.lanvitor.sysmsglib.adapter.itemtype.ViewHolder;

import android.widget.TextView;

/**
 * A sticker card's views: up to three stickers.
 */
public class StickerViewHolder extends BaseViewHolder {
    public TextView sticker0;
    public TextView sticker1;
    public TextView sticker2;
}
