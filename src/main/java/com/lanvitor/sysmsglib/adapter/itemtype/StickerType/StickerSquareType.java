package com.lanvitor.sysmsglib.adapter.itemtype.StickerType;

import com.lanvitor.sysmsglib.R;
import com.lanvitor.sysmsglib.entity.MsgEntity;

/**
 * Sticker card with a square picture (any picType but "circle").
 */
public class StickerSquareType extends StickerBaseType {
    public StickerSquareType() {
        layoutId = R.layout.msgsdk_msg_sticker;
    }

    @Override
    public boolean match(MsgEntity msgEntity) {
        return msgEntity.cardDef.cardType.equals(MSG_TYPE_STICKER) && !"circle".equals(msgEntity.cardDef.picType);
    }
}
