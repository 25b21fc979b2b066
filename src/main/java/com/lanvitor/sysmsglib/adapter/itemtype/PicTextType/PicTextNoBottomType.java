package com.lanvitor.sysmsglib.adapter.itemtype.PicTextType;

import com.lanvitor.sysmsglib.R;
import com.lanvitor.sysmsglib.entity.MsgEntity;

/**
 * Picture and text card, not clicked, without a footer.
 */
public class PicTextNoBottomType extends PicTextBaseType {
    public PicTextNoBottomType() {
        layoutId = R.layout.msgsdk_msg_normal_no_bottom;
    }

    @Override
    public boolean match(MsgEntity msgEntity) {
        return msgEntity.cardDef.cardType.equals(MSG_TYPE_PICTEXT) && !msgEntity.isClick && !msgEntity.cardDef.isShowFooter;
    }
}
