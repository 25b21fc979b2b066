/*
 * Shared base for the item-list message cards: it binds the card header (time, title, right-hand
 * vice title), empties the body container, and inflates the card layout chosen by layoutId with a
 * plain BaseViewHolder. Subclasses replace layoutId in their constructors and, after calling
 * handleData here, fill the body with one row per bodyList entry, drawing rows from caches.
 */
package com.lanvitor.sysmsglib.adapter.itemtype.ItemListType;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.lanvitor.sysmsglib.R;
import com.lanvitor.sysmsglib.adapter.itemtype.AbstractType;
import com.lanvitor.sysmsglib.adapter.itemtype.ViewHolder.BaseViewHolder;
import com.lanvitor.sysmsglib.entity.MsgEntity;

import java.util.List;

public abstract class ItemListBaseType extends AbstractType {
    /**
     * Default card layout; each subclass constructor overwrites it, so generateConvertView
     * inflates the layout of the concrete type.
     */
    protected int layoutId = R.layout.msgsdk_msg_itemlist;

    //item块中的item的view的缓存
    protected SparseArray<List<View>> caches = new SparseArray<>();
    //缓存上限
    protected static int CACHE_SIZE = 7;

    ItemListBaseType() {}

    @Override
    public void handleData(BaseViewHolder viewHolder, MsgEntity msgEntity, Context context, int position) {
        super.handleData(viewHolder, msgEntity, context, position);
        viewHolder.tv_time.setText(msgEntity.timeDisplay);
        viewHolder.tv_title.setText(msgEntity.cardDef.title);
        viewHolder.tv_vice_title.setText(msgEntity.cardDef.titleViceRight);
        ((LinearLayout) viewHolder.body).removeAllViews();
    }

    @Override
    public View generateConvertView(LayoutInflater inflater, View convertView) {
        View rtnView;
        rtnView = inflater.inflate(layoutId, null);
        BaseViewHolder viewHolder = new BaseViewHolder();
        handleViewHolder(viewHolder, rtnView);
        return rtnView;
    }
}
