/*
 * Renders picText cards without the big-picture flag, so every picText card matches exactly one of
 * this type and TgcBigPicTextType. handleData fills the time and the title, adding a "new" icon
 * for unread cards. It also fills an optional rounded cover, an optional footer and the body text.
 */
package com.lanvitor.sysmsglib.adapter.itemtype.PicTextType;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.view.LayoutInflater;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanvitor.sysmsglib.R;
import com.lanvitor.sysmsglib.adapter.itemtype.AbstractType;
import com.lanvitor.sysmsglib.adapter.itemtype.ViewHolder.BaseViewHolder;
import com.lanvitor.sysmsglib.entity.MsgEntity;
import com.lanvitor.sysmsglib.ui.CenterImageSpan;

/**
 * picText类型的小图消息样式由此类处理
 */
public class TgcPicTextType extends AbstractType {

    @Override
    public boolean match(MsgEntity msgEntity) {
        return msgEntity.cardDef.cardType.equals("picText") && !msgEntity.cardDef.isBigPic;
    }

    @Override
    public View generateConvertView(LayoutInflater inflater, View convertView) {
        convertView = inflater.inflate(R.layout.msgsdk_msg_item_msg, null);
        handleViewHolder(new BaseViewHolder(), convertView);
        return convertView;
    }

    @Override
    public void handleViewHolder(BaseViewHolder holder, View convertView) {
        // Only delegates to the inherited holder binding.
        super.handleViewHolder(holder, convertView);
    }

    @Override
    public void handleData(BaseViewHolder holder, MsgEntity msgEntity, Context context, int position) {
        super.handleData(holder, msgEntity, context, position);

        holder.tv_time.setText(msgEntity.timeDisplay);
        if (msgEntity.isClick) {
            holder.tv_title.setText(msgEntity.cardDef.title);
        } else {
            // The two spaces make room: the span replaces character 0 with the icon, and character
            // 1 remains as the gap before the title.
            SpannableString spanStr = new SpannableString("  " + msgEntity.cardDef.title);
            CenterImageSpan span = new CenterImageSpan(context, R.drawable.msgsdk_ic_new_msg, DynamicDrawableSpan.ALIGN_BASELINE);
            spanStr.setSpan(span, 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            holder.tv_title.setText(spanStr);
        }

        // A null or empty picture URL hides the cover and starts no load. Otherwise the cover is
        // shown and loaded with the shared rounded options.
        if (!TextUtils.isEmpty(msgEntity.cardDef.bodyPicture)) {
            holder.iv_cover.setVisibility(View.VISIBLE);
            // Cancelling first stops a pending load from an earlier bind from overwriting this
            // picture.
            ImageLoader.getInstance().cancelDisplayTask(holder.iv_cover);
            ImageLoader.getInstance().displayImage(msgEntity.cardDef.bodyPicture, holder.iv_cover, TgcBigPicTextType.RounderDisplayOptions);
        } else {
            holder.iv_cover.setVisibility(View.GONE);
        }
        // Both branches set the visibility, so a footer state from an earlier bind of the same
        // view does not carry over.
        if (!msgEntity.cardDef.isShowFooter) {
            holder.footer.setVisibility(View.GONE);
        } else {
            holder.footer.setVisibility(View.VISIBLE);
        }
        holder.tv_msg.setText(msgEntity.cardDef.bodyText);
    }
}
