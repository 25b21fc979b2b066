package com.lanvitor.sysmsglib.adapter.itemtype.TextType;

import com.lanvitor.sysmsglib.R;
import com.lanvitor.sysmsglib.entity.MsgEntity;

/**
 * Text card, not clicked, with its footer.
 */
public class TextType extends TextBaseType {
    public TextType() {
        layoutId = R.layout.msgsdk_msg_no_pic;
    }

    @Override
    public boolean match(MsgEntity msgEntity) {
        return msgEntity.cardDef.cardType.equals(MSG_TYPE_TEXT) && !msgEntity.isClick && msgEntity.cardDef.isShowFooter;
    }
}
