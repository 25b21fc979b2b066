package com.lanvitor.sysmsglib.adapter.itemtype.StickerType;

import android.content.Context;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanvitor.sysmsglib.R;
import com.lanvitor.sysmsglib.adapter.itemtype.ViewHolder.BaseViewHolder;
import com.lanvitor.sysmsglib.entity.MsgEntity;
import com.lanvitor.sysmsglib.ui.Displayer;

/**
 * Sticker card whose picture (picType "circle") is shown as a circle.
 */
public class StickerCircleType extends StickerBaseType {
    private static final DisplayImageOptions circleOptions = new DisplayImageOptions.Builder()
            .cloneFrom(displayOptions).displayer(new Displayer()).build();

    public StickerCircleType() {
        layoutId = R.layout.msgsdk_msg_sticker;
    }

    @Override
    public void handleData(BaseViewHolder holder, MsgEntity item, Context context, int position) {
        super.handleData(holder, item, context, position);
        ImageLoader.getInstance().cancelDisplayTask(holder.iv_cover);
        ImageLoader.getInstance().displayImage(item.cardDef.bodyPicture, holder.iv_cover, circleOptions);
    }

    @Override
    public boolean match(MsgEntity msgEntity) {
        return msgEntity.cardDef.cardType.equals(MSG_TYPE_STICKER) && "circle".equals(msgEntity.cardDef.picType);
    }
}
