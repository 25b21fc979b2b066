/*
 * Shows the same "text" cards as TgcTextType, using its layout, binding and match, but lets the
 * body text wrap over any number of lines.
 */
package com.lanvitor.sysmsglib.adapter.itemtype.TextType;

import android.view.LayoutInflater;
import android.view.View;

import com.lanvitor.sysmsglib.R;
import com.lanvitor.sysmsglib.adapter.itemtype.ViewHolder.BaseViewHolder;

/**
 * @Description 再tgc基础上支持多行文本（即text）
 */
public class MultiLineTgcTextType extends TgcTextType {

    @Override
    public View generateConvertView(LayoutInflater inflater, View convertView) {
        // Same layout resource as TgcTextType; the only difference is the body's maximum line
        // count.
        convertView = inflater.inflate(R.layout.msgsdk_msg_tgc_text_type,null);
        BaseViewHolder holder = new BaseViewHolder();
        handleViewHolder(holder,convertView);
        //不限制正文行数
        holder.tv_msg.setMaxLines(Integer.MAX_VALUE);
        return convertView;
    }
}
