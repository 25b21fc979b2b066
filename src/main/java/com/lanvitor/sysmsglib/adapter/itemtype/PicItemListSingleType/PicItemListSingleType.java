package com.lanvitor.sysmsglib.adapter.itemtype.PicItemListSingleType;

import com.lanvitor.sysmsglib.R;
import com.lanvitor.sysmsglib.entity.MsgEntity;

/**
 * Picture list card with a single entry, not clicked.
 */
public class PicItemListSingleType extends PicItemListSingleBaseType {
    public PicItemListSingleType() {
        layoutId = R.layout.msgsdk_msg_pic_itemlist_single;
    }

    @Override
    public boolean match(MsgEntity msgEntity) {
        return msgEntity.cardDef.cardType.equals(MSG_TYPE_PICITEMLIST) && !msgEntity.isClick && isBodyListLengthEqualOne(msgEntity);
    }
}
