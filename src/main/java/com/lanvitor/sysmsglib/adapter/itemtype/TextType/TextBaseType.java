/*
 * Base for card types that show only text. It inflates layoutId, and handleData fills the time,
 * title, right-hand sub-title and body from the card. Subclasses in this package can replace
 * layoutId with another layout that holds the same four text views.
 */
package com.lanvitor.sysmsglib.adapter.itemtype.TextType;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.lanvitor.sysmsglib.R;
import com.lanvitor.sysmsglib.adapter.itemtype.AbstractType;
import com.lanvitor.sysmsglib.adapter.itemtype.ViewHolder.BaseViewHolder;
import com.lanvitor.sysmsglib.entity.MsgEntity;

/**
 * @Description 基本type的基类
 */

public abstract class TextBaseType extends AbstractType {

    /**
     * Subclasses may replace this before generateConvertView runs.
     */
    protected int layoutId = R.layout.msgsdk_msg_no_pic; //默认无图，只带文本布局

    TextBaseType() {}

    @Override
    public void handleData(BaseViewHolder holder, MsgEntity item, Context context, int position) {
        super.handleData(holder, item, context, position);
        holder.tv_time.setText(item.timeDisplay);
        holder.tv_title.setText(item.cardDef.title);
        holder.tv_vice_title.setText(item.cardDef.titleViceRight);
        holder.tv_msg.setText(item.cardDef.bodyText);
    }

    @Override
    public View generateConvertView(LayoutInflater inflater, View convertView) {
        // A new view with no parent is inflated on each call; convertView is ignored.
        View view = inflater.inflate(layoutId, null);
        BaseViewHolder holder = new BaseViewHolder();
        handleViewHolder(holder, view);
        return view;
    }
}
