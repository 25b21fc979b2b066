/*
 * Base for plain picture-and-text cards using the normal message layout. generateConvertView
 * inflates that layout, and handleData fills the time, title, right-hand subtitle, cover picture
 * and body text from the card definition.
 */
package com.lanvitor.sysmsglib.adapter.itemtype.PicTextType;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.lanvitor.sysmsglib.R;
import com.lanvitor.sysmsglib.adapter.itemtype.AbstractType;
import com.lanvitor.sysmsglib.adapter.itemtype.ViewHolder.BaseViewHolder;
import com.lanvitor.sysmsglib.entity.MsgEntity;

public abstract class PicTextBaseType extends AbstractType {
    protected int layoutId = R.layout.msgsdk_msg_normal;

    PicTextBaseType() {}

    @Override
    public View generateConvertView(LayoutInflater inflater, View convertView) {
        convertView = inflater.inflate(layoutId, null);
        handleViewHolder(new BaseViewHolder(), convertView);
        return convertView;
    }

    @Override
    public void handleData(BaseViewHolder holder, MsgEntity entity, Context context, int position) {
        super.handleData(holder, entity, context, position);
        holder.tv_time.setText(entity.timeDisplay);
        holder.tv_title.setText(entity.cardDef.title);
        // The subtitle view shows titleViceRight, not titleVice, and stays visible even when that
        // text is empty.
        holder.tv_vice_title.setText(entity.cardDef.titleViceRight);
        // Loading the cover is left to the inherited displayCover, which receives the picture URL.
        displayCover(entity.cardDef.bodyPicture, holder.iv_cover);
        holder.tv_msg.setText(entity.cardDef.bodyText);
    }
}
