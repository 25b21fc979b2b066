package com.lanvitor.sysmsglib.adapter.itemtype.PicBlockType;

import com.lanvitor.sysmsglib.R;
import com.lanvitor.sysmsglib.entity.MsgEntity;

/**
 * Picture grid card, not clicked, with its footer.
 */
public class PicBlockType extends PicBlockBaseType {
    public PicBlockType() {
        layoutId = R.layout.msgsdk_msg_pic_block;
    }

    @Override
    public boolean match(MsgEntity msgEntity) {
        return msgEntity.cardDef.cardType.equals(MSG_TYPE_PICBLOCK) && !msgEntity.isClick && msgEntity.cardDef.isShowFooter;
    }
}
