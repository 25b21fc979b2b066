package com.lanvitor.sysmsglib.adapter.itemtype.TextType;

import android.content.Context;

import com.lanvitor.sysmsglib.R;
import com.lanvitor.sysmsglib.adapter.itemtype.ViewHolder.BaseViewHolder;
import com.lanvitor.sysmsglib.entity.MsgEntity;

/**
 * Text card, clicked, without a footer.
 */
public class TextNoBottomReadType extends TextBaseType {
    public TextNoBottomReadType() {
        layoutId = R.layout.msgsdk_msg_no_pic_no_bottom;
    }

    @Override
    public void handleData(BaseViewHolder holder, MsgEntity entity, Context context, int position) {
        super.handleData(holder, entity, context, position);
        // Clicked cards show their texts in the B3 grey.
        holder.tv_title.setTextColor(context.getResources().getColor(R.color.stylelib_B3));
        holder.tv_msg.setTextColor(context.getResources().getColor(R.color.stylelib_B3));
    }

    @Override
    public boolean match(MsgEntity msgEntity) {
        return msgEntity.cardDef.cardType.equals(MSG_TYPE_TEXT) && msgEntity.isClick && !msgEntity.cardDef.isShowFooter;
    }
}
