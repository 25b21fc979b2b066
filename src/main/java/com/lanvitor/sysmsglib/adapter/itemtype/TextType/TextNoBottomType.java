package com.lanvitor.sysmsglib.adapter.itemtype.TextType;

import com.lanvitor.sysmsglib.R;
import com.lanvitor.sysmsglib.entity.MsgEntity;

/**
 * Text card, not clicked, without a footer.
 */
public class TextNoBottomType extends TextBaseType {
    public TextNoBottomType() {
        layoutId = R.layout.msgsdk_msg_no_pic_no_bottom;
    }

    @Override
    public boolean match(MsgEntity msgEntity) {
        return msgEntity.cardDef.cardType.equals(MSG_TYPE_TEXT) && !msgEntity.isClick && !msgEntity.cardDef.isShowFooter;
    }
}
