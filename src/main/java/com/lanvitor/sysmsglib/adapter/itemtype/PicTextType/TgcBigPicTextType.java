/*
 * Renders picText cards flagged as big-picture. match checks the type and the flag,
 * generateConvertView inflates the big-picture layout, and handleData fills the time, the title, a
 * large rounded cover and the body text. Unread cards get a "new" icon drawn in front of the
 * title. The rounded display options are public and static, and the small-picture type loads its
 * covers with them too.
 */
package com.lanvitor.sysmsglib.adapter.itemtype.PicTextType;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.DynamicDrawableSpan;
import android.view.LayoutInflater;
import android.view.View;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.lanvitor.sysmsglib.R;
import com.lanvitor.sysmsglib.adapter.itemtype.AbstractType;
import com.lanvitor.sysmsglib.adapter.itemtype.ViewHolder.BaseViewHolder;
import com.lanvitor.sysmsglib.entity.MsgEntity;
import com.lanvitor.sysmsglib.ui.CenterImageSpan;

/**
 * picText类型的大图消息样式由此类处理
 */
public class TgcBigPicTextType extends AbstractType {
    /**
     * Images are cached in memory and on disc, decoded as RGB_565 (two bytes per pixel), stretched
     * to the view's exact size and drawn with corners of radius 10 px. resetViewBeforeLoading
     * clears the old image while the new one loads, so a reused view does not briefly show another
     * card's picture.
     */
    public static final DisplayImageOptions RounderDisplayOptions = new DisplayImageOptions
            .Builder()
            .cacheInMemory(true)
            .cacheOnDisc(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .considerExifParams(true)
            .resetViewBeforeLoading(true)
            .displayer(new RoundedBitmapDisplayer(10))
            .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
            .build();

    @Override
    public boolean match(MsgEntity msgEntity) {
        return msgEntity.cardDef.cardType.equals("picText") && msgEntity.cardDef.isBigPic;
    }

    @Override
    public View generateConvertView(LayoutInflater inflater, View convertView) {
        convertView = inflater.inflate(R.layout.msgsdk_msg_item_big_pic_msg, null);
        handleViewHolder(new BaseViewHolder(), convertView);
        return convertView;
    }

    @Override
    public void handleViewHolder(BaseViewHolder holder, View convertView) {
        super.handleViewHolder(holder, convertView);
    }

    @Override
    public void handleData(BaseViewHolder holder, MsgEntity msgEntity, Context context, int position) {
        super.handleData(holder, msgEntity, context, position);

        holder.tv_time.setText(msgEntity.timeDisplay);
        // A read card shows the bare title.
        if (msgEntity.isClick) {
            holder.tv_title.setText(msgEntity.cardDef.title);
        } else {
            // Two leading spaces are added: the span turns character 0 into the icon and character
            // 1 stays as a gap. For the title "Hi", the text becomes "  Hi" with the icon at index
            // 0.
            SpannableString spanStr = new SpannableString("  " + msgEntity.cardDef.title);
            CenterImageSpan span = new CenterImageSpan(context, R.drawable.msgsdk_ic_new_msg, DynamicDrawableSpan.ALIGN_BASELINE);
            spanStr.setSpan(span, 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            holder.tv_title.setText(spanStr);
        }

        // Dropping any pending load for this view first keeps a slow request from an earlier bind
        // from landing on it after the new one.
        ImageLoader.getInstance().cancelDisplayTask(holder.iv_cover);
        ImageLoader.getInstance().displayImage(msgEntity.cardDef.bodyPicture, holder.iv_cover, RounderDisplayOptions);
        holder.tv_msg.setText(msgEntity.cardDef.bodyText);
    }
}
