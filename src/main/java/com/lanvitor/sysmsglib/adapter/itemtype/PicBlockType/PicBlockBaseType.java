/*
 * Base for picture-block message cards: it sets the card time, title and subtitle, then shows the
 * entity's "picture" values in a grid through a PicBlockAdapter. generateConvertView inflates
 * layoutId and builds a PicBlockViewHolder, and handleViewHolder fills its grid field before the
 * base holder setup; the cast in handleData relies on that holder type.
 */
package com.lanvitor.sysmsglib.adapter.itemtype.PicBlockType;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.lanvitor.sysmsglib.R;
import com.lanvitor.sysmsglib.adapter.PicBlockAdapter;
import com.lanvitor.sysmsglib.adapter.itemtype.AbstractType;
import com.lanvitor.sysmsglib.adapter.itemtype.ViewHolder.BaseViewHolder;
import com.lanvitor.sysmsglib.adapter.itemtype.ViewHolder.PicBlockViewHolder;
import com.lanvitor.sysmsglib.entity.MsgEntity;
import com.lanvitor.sysmsglib.ui.GridViewForScrollView_NoTouch;

public abstract class PicBlockBaseType extends AbstractType {
    protected int layoutId = R.layout.msgsdk_msg_pic_block;

    PicBlockBaseType() {}

    @Override
    public void handleData(BaseViewHolder viewHolder, MsgEntity msgEntity, Context context, int position) {
        super.handleData(viewHolder, msgEntity, context, position);
        viewHolder.tv_time.setText(msgEntity.timeDisplay);
        viewHolder.tv_title.setText(msgEntity.cardDef.title);
        viewHolder.tv_msg.setText(msgEntity.cardDef.titleVice);
        // The cast holds only for holders built as PicBlockViewHolder; any other BaseViewHolder
        // throws ClassCastException here.
        PicBlockViewHolder picBlockViewHolder = (PicBlockViewHolder) viewHolder;
        GridViewForScrollView_NoTouch gridViewForScrollView_noTouch = picBlockViewHolder.gridViewForScrollView_noTouch;
        // A fresh adapter is made on every bind, so the grid shows this entity's pictures rather
        // than a previous card's.
        PicBlockAdapter picBlockAdapter = new PicBlockAdapter(getListStringFromBodyBlock(msgEntity, "picture"), context);
        gridViewForScrollView_noTouch.setAdapter(picBlockAdapter);
    }

    @Override
    public void handleViewHolder(BaseViewHolder viewHolder, View rtnView) {
        ((PicBlockViewHolder) viewHolder).gridViewForScrollView_noTouch = (GridViewForScrollView_NoTouch)
                rtnView.findViewById(R.id.gv_imgs);
        super.handleViewHolder(viewHolder, rtnView);
    }

    @Override
    public View generateConvertView(LayoutInflater inflater, View convertView) {
        View rtnView;
        rtnView = inflater.inflate(layoutId, null);
        BaseViewHolder viewHolder = new PicBlockViewHolder();
        handleViewHolder(viewHolder, rtnView);
        return rtnView;
    }
}
