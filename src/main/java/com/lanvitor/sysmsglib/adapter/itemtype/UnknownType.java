/*
 * Renders a row whose match returns false for every message, so matching never selects it. It
 * inflates the no-picture layout and fills each text field with fixed text rather than card
 * content, keeping only the message's display time.
 */
package com.lanvitor.sysmsglib.adapter.itemtype;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.lanvitor.sysmsglib.R;
import com.lanvitor.sysmsglib.adapter.itemtype.ViewHolder.BaseViewHolder;
import com.lanvitor.sysmsglib.entity.MsgEntity;

public class UnknownType extends AbstractType {

    int layoutId = R.layout.msgsdk_msg_no_pic;

    @Override
    public View generateConvertView(LayoutInflater inflater, View convertView) {

        convertView = inflater.inflate(layoutId, null);

        BaseViewHolder baseViewHolder = new BaseViewHolder();

        handleViewHolder(baseViewHolder, convertView);

        return convertView;
    }



    @Override
    public boolean match(MsgEntity msgEntity) {
        return false;
    }

    @Override
    public void handleData(BaseViewHolder holder, MsgEntity entity, Context context, int position) {
        holder.tv_time.setText(entity.timeDisplay);
        holder.tv_title.setText("升级版本");
        holder.tv_vice_title.setText("");
        holder.tv_bottom.setText("去升级版本");

        holder.tv_msg.setText("当前版本不支持此消息类型，快去升级吧~\"");
    }
}
