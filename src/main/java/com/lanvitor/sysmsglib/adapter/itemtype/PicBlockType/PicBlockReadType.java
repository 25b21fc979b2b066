package com.lanvitor.sysmsglib.adapter.itemtype.PicBlockType;

import android.content.Context;

import com.lanvitor.sysmsglib.R;
import com.lanvitor.sysmsglib.adapter.itemtype.ViewHolder.BaseViewHolder;
import com.lanvitor.sysmsglib.entity.MsgEntity;

/**
 * Picture grid card, clicked, with its footer.
 */
public class PicBlockReadType extends PicBlockBaseType {
    public PicBlockReadType() {
        layoutId = R.layout.msgsdk_msg_pic_block;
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
        return msgEntity.cardDef.cardType.equals(MSG_TYPE_PICBLOCK) && msgEntity.isClick && msgEntity.cardDef.isShowFooter;
    }
}
