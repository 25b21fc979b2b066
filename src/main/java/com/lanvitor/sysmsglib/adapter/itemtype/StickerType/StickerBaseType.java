/*
 * Binds card messages that carry up to three coloured text labels (stickers) along with the title,
 * body text and cover image. generateConvertView inflates the layout chosen by the subclass and
 * fills a StickerViewHolder with the three sticker TextViews. handleData then writes the time,
 * title and body, hides all three stickers, and shows one again for each sticker in the card,
 * styling it through applySticker. Subclasses must set layoutId before generateConvertView runs,
 * because this class gives it no default.
 */
package com.lanvitor.sysmsglib.adapter.itemtype.StickerType;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lanvitor.sysmsglib.R;
import com.lanvitor.sysmsglib.adapter.itemtype.AbstractType;
import com.lanvitor.sysmsglib.adapter.itemtype.ViewHolder.BaseViewHolder;
import com.lanvitor.sysmsglib.adapter.itemtype.ViewHolder.StickerViewHolder;
import com.lanvitor.sysmsglib.entity.CardEntity;
import com.lanvitor.sysmsglib.entity.MsgEntity;
import com.lanvitor.sysmsglib.util.DensityUtil;

import java.util.List;

/**
 * @Description 带贴字的基类型
 */

public abstract class StickerBaseType extends AbstractType {

    /**
     * Stays 0 unless a subclass assigns it, and inflating resource 0 throws, so every subclass has
     * to set it.
     */
    protected int layoutId; //布局ID

    /**
     * Package-private, so only classes in this package can extend it.
     */
    StickerBaseType() {}

    @Override
    public void handleData(BaseViewHolder holder, MsgEntity item, Context context, int position) {
        super.handleData(holder, item, context, position);
        holder.tv_time.setText(item.timeDisplay);
        holder.tv_title.setText(item.cardDef.title);
        holder.tv_msg.setText(item.cardDef.bodyText);

        List<CardEntity.Sticker> stickerList = item.cardDef.stickers;

        // Sticker views exist only on a StickerViewHolder; any other holder still gets the text
        // fields and the cover but no stickers.
        if (holder instanceof StickerViewHolder){
            StickerViewHolder stickerHolder = (StickerViewHolder)holder;
            // All three are hidden first, so a card with fewer stickers than the previous bind on
            // this holder shows none of the old labels.
            stickerHolder.sticker0.setVisibility(View.GONE);
            stickerHolder.sticker1.setVisibility(View.GONE);
            stickerHolder.sticker2.setVisibility(View.GONE);


            if (stickerList != null && !stickerList.isEmpty()) {
                // Only indexes 0 to 2 have a view. With four stickers the first three are shown
                // and the fourth is skipped; with one sticker only sticker0 becomes visible.
                for (int index = 0; index < stickerList.size(); index++) {
                    CardEntity.Sticker sticker = stickerList.get(index);
                    if (index == 0) {
                        applySticker(sticker, stickerHolder.sticker0);
                    } else if (index == 1) {
                        applySticker(sticker, stickerHolder.sticker1);

                    } else if (index == 2) {
                        applySticker(sticker, stickerHolder.sticker2);

                    }
                }
            }
        }

        displayCover(item.cardDef.bodyPicture,holder.iv_cover);
    }

    /**
     * Makes the label visible and gives it a rounded background whose radius is 2.0 passed through
     * DensityUtil.dip2px. The fill and text colours come from Color.parseColor on the sticker's
     * strings, for example "#FF0000" or "#80FF0000". An empty colour string is skipped. An
     * unparsable one is only logged, so the background gets no fill colour set and the text keeps
     * its current colour.
     */
    private void applySticker(CardEntity.Sticker sticker, TextView tvSticker) {
        tvSticker.setVisibility(View.VISIBLE);
        GradientDrawable d = new GradientDrawable();
        d.setCornerRadius(DensityUtil.dip2px(tvSticker.getContext(), 2.0F));
        if (!TextUtils.isEmpty(sticker.getBackground())) {
            try {
                d.setColor(Color.parseColor(sticker.getBackground()));
            } catch (Exception e) {
                Log.e("SysMsgSdk", "IllegalArgumentException: color can not be parsed as " + sticker.getBackground());
            }
        }
        if (!TextUtils.isEmpty(sticker.getColor())) {
            try {
                tvSticker.setTextColor(Color.parseColor(sticker.getColor()));
            } catch (Exception e) {
                Log.e("SysMsgSdk", "IllegalArgumentException: color can not be parsed as " + sticker.getColor());
            }
        }
        // Set after both colour attempts, so the rounded shape is applied even when the background
        // colour failed to parse.
        tvSticker.setBackground(d);
        tvSticker.setText(sticker.getText());
    }


    @Override
    public View generateConvertView(LayoutInflater inflater, View convertView) {
        // A new view with no parent is inflated on every call; the passed-in convertView is not
        // reused.
        convertView = inflater.inflate(layoutId, null);
        BaseViewHolder holder = new StickerViewHolder();
        handleViewHolder(holder, convertView);
        StickerViewHolder stickerViewHolder = (StickerViewHolder)holder;
        // handleViewHolder only deals with BaseViewHolder fields, so the three sticker views are
        // looked up here by the ids tv_sticker0 to tv_sticker2. If the layout lacks one of these
        // ids, findViewById returns null for it.
        stickerViewHolder.sticker0 = (TextView) convertView.findViewById(R.id.tv_sticker0);
        stickerViewHolder.sticker1 = (TextView) convertView.findViewById(R.id.tv_sticker1);
        stickerViewHolder.sticker2 = (TextView) convertView.findViewById(R.id.tv_sticker2);
        return convertView;
    }

}
