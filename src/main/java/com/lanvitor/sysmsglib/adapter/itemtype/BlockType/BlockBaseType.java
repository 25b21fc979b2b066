/*
 * Shared base for block cards: it inflates the layout given by layoutId, and its handleData binds
 * the time and both titles, then empties the block container so each subclass can append one row
 * per body block.
 */
package com.lanvitor.sysmsglib.adapter.itemtype.BlockType;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.lanvitor.sysmsglib.R;
import com.lanvitor.sysmsglib.adapter.itemtype.AbstractType;
import com.lanvitor.sysmsglib.adapter.itemtype.ViewHolder.BaseViewHolder;
import com.lanvitor.sysmsglib.entity.MsgEntity;

public abstract class BlockBaseType extends AbstractType {

    /**
     * Each subclass constructor overwrites this before generateConvertView can be called on the
     * instance, so inflation uses the subclass's layout.
     */
    protected int layoutId = R.layout.msgsdk_msg_block;

    BlockBaseType() {}

    @Override
    public View generateConvertView(LayoutInflater inflater, View convertView) {

        // The passed convertView is ignored and a new view is inflated on every call. With a null
        // parent, the root's layout_ attributes are not applied.
        convertView = inflater.inflate(layoutId, null);

        BaseViewHolder baseViewHolder = new BaseViewHolder();

        handleViewHolder(baseViewHolder, convertView);

        return convertView;
    }

    @Override
    public void handleData(BaseViewHolder holder, MsgEntity entity, Context context, int position) {
        super.handleData(holder, entity, context, position);

        holder.tv_time.setText(entity.timeDisplay);
        holder.tv_title.setText(entity.cardDef.title);
        holder.tv_vice_title.setText(entity.cardDef.titleViceRight);


        // Views are reused, so without this clear the previous message's rows would stay ahead of
        // the rows that subclasses add after calling super.
        holder.ll_block_container.removeAllViews();
    }
}
