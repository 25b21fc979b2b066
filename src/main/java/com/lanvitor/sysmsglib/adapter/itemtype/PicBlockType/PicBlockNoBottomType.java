package com.lanvitor.sysmsglib.adapter.itemtype.PicBlockType;

import com.lanvitor.sysmsglib.R;
import com.lanvitor.sysmsglib.entity.MsgEntity;

/**
 * Picture grid card, not clicked, without a footer.
 */
public class PicBlockNoBottomType extends PicBlockBaseType {
    public PicBlockNoBottomType() {
        layoutId = R.layout.msgsdk_msg_pic_block_no_bottom;
    }

    @Override
    public boolean match(MsgEntity msgEntity) {
        return msgEntity.cardDef.cardType.equals(MSG_TYPE_PICBLOCK) && !msgEntity.isClick && !msgEntity.cardDef.isShowFooter;
    }
}
