/*
 * Renders a picture card whose cover, description and click target all come from the first entry
 * of the card's body list. generateConvertView inflates the layout named by layoutId and lets the
 * inherited handleViewHolder bind a fresh BaseViewHolder to it. afterBasicInitial makes the whole
 * body open that entry's "link", and handleData fills the time, titles, cover and description.
 * Every path reads bodyList[0], so a card with an empty body list cannot be shown by this type.
 */
package com.lanvitor.sysmsglib.adapter.itemtype.PicItemListSingleType;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.lanvitor.sysmsglib.R;
import com.lanvitor.sysmsglib.SysMsgSdk;
import com.lanvitor.sysmsglib.adapter.itemtype.AbstractType;
import com.lanvitor.sysmsglib.adapter.itemtype.ViewHolder.BaseViewHolder;
import com.lanvitor.sysmsglib.entity.MsgEntity;
import com.lanvitor.cheniubaselib.util.StringUtils;

public abstract class PicItemListSingleBaseType extends AbstractType {
    /**
     * generateConvertView reads this on every call, so a subclass that assigns another layout here
     * changes what gets inflated.
     */
    protected int layoutId = R.layout.msgsdk_msg_pic_itemlist_single;

    PicItemListSingleBaseType() {}

    @Override
    public View generateConvertView(LayoutInflater inflater, View convertView) {
        // The incoming convertView is ignored, and a new view is always inflated without a parent.
        convertView = inflater.inflate(layoutId, null);
        handleViewHolder(new BaseViewHolder(), convertView);
        return convertView;
    }

    @Override
    public void afterBasicInitial(final Context context, BaseViewHolder holder, View convertView, final MsgEntity entity, int position) {
        holder.body.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener captures the entity of this bind, and setting it again on a later
                // bind replaces it, so a click always follows the latest entity. If the first
                // entry has no link, nothing happens and nothing is logged.
                String url = getLinkfromBodyList(entity.cardDef.bodyList[0], "link");
                if (url != null) {
                    SysMsgSdk.getMsgSDKListener().onHandleProtocol(context, url);
                    if (!StringUtils.isBlank(entity.traceId))
                        SysMsgSdk.getMsgSDKListener().onLog(context, entity.traceId, null);
                }
            }
        });
    }

    @Override
    public void handleData(BaseViewHolder holder, MsgEntity entity, Context context, int position) {
        super.handleData(holder, entity, context, position);
        holder.tv_time.setText(entity.timeDisplay);
        holder.tv_title.setText(entity.cardDef.title);
        // Both branches set the visibility so that a subtitle hidden on an earlier bind of the
        // same view does not stay hidden. A null or empty subtitle hides the view.
        if (TextUtils.isEmpty(entity.cardDef.titleVice)) {
            holder.tv_vice_title.setVisibility(View.GONE);
        } else {
            holder.tv_vice_title.setVisibility(View.VISIBLE);
            holder.tv_vice_title.setText(entity.cardDef.titleVice);
        }
        displayImageWithMapData(entity.cardDef.bodyList[0], "picture", holder.iv_cover);
        // An empty or missing description hides the message view rather than showing a blank line.
        if (TextUtils.isEmpty((CharSequence) (entity.cardDef.bodyList[0].get("description")))) {
            holder.tv_msg.setVisibility(View.GONE);
        } else {
            holder.tv_msg.setVisibility(View.VISIBLE);
            setTextWithMapData(entity.cardDef.bodyList[0], "description", holder.tv_msg);
        }
    }
}
