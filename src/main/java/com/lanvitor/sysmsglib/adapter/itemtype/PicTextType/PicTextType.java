package com.lanvitor.sysmsglib.adapter.itemtype.PicTextType;

import com.lanvitor.sysmsglib.R;
import com.lanvitor.sysmsglib.entity.MsgEntity;

/**
 * Picture and text card, not clicked, with its footer.
 */
public class PicTextType extends PicTextBaseType {
    public PicTextType() {
        layoutId = R.layout.msgsdk_msg_normal;
    }

    @Override
    public boolean match(MsgEntity msgEntity) {
        return msgEntity.cardDef.cardType.equals(MSG_TYPE_PICTEXT) && !msgEntity.isClick && msgEntity.cardDef.isShowFooter;
    }
}
