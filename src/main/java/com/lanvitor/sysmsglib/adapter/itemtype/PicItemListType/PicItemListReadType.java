/*
 * Shows an already-read picture-list card that has more than one body entry. The base class draws
 * entry 0 as the header, and every later entry becomes a tappable sub-item, with the title and the
 * descriptions drawn in grey. Sub-item views live in the inherited slot cache and are reused
 * across binds; each one is detached from the container that held it before it is added to this
 * row. A sub-item click opens that entry's own link and logs the card's trace id.
 */
package com.lanvitor.sysmsglib.adapter.itemtype.PicItemListType;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvitor.sysmsglib.R;
import com.lanvitor.sysmsglib.SysMsgSdk;
import com.lanvitor.sysmsglib.adapter.itemtype.ViewHolder.BaseViewHolder;
import com.lanvitor.sysmsglib.entity.MsgEntity;
import com.lanvitor.cheniubaselib.util.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * body数量不为1的picItemList类型已读消息，灰色字体
 * 与PicItemListType的唯一区别是 已读的消息文字为灰色的
 */
public class PicItemListReadType extends PicItemListBaseType {
    public PicItemListReadType() {
        layoutId = R.layout.msgsdk_msg_pic_itemlist_no_bottom;
    }

    @Override
    public boolean match(MsgEntity msgEntity) {
        // Complement of PicItemListType, which takes the same cards while isClick is false. A card
        // whose body list has exactly one entry matches neither type.
        return (msgEntity.cardDef.cardType.equals("picItemList")) && (msgEntity.isClick) && (!isBodyListLengthEqualOne(msgEntity));
    }

    @Override
    public void handleData(BaseViewHolder holder, MsgEntity msgEntity, final Context context, int position) {
        super.handleData(holder, msgEntity, context, position);
        holder.tv_title.setTextColor(context.getResources().getColor(R.color.stylelib_B3));
        List<View> subfragments;
        // Rows share a slot when their positions are equal modulo 7. For example, positions 2, 9
        // and 16 all use slot 2 and therefore the same sub-item views.
        int index = position % CACHE_SIZE;
        // A new list is made only while fewer than seven slots exist and this slot is empty. Once
        // seven exist, every slot from 0 to 6 is filled, so for non-negative positions get never
        // returns null here.
        if (caches.size() < CACHE_SIZE && caches.get(index) == null) {
            subfragments = new ArrayList<>();
            caches.append(index, subfragments);
        } else {
            subfragments = caches.get(index);
        }
        final ViewGroup bottomList = (ViewGroup) holder.body;
        bottomList.removeAllViews();
        // The loop starts at 1 because entry 0 is the header drawn by the base class. A body list
        // of length 4 yields three sub-items, held at cache indices 0, 1 and 2.
        for (int i = 1; i < msgEntity.cardDef.bodyList.length; i++) {
            // 每个body对一个同一卡片的集合中的每个消息
            final Map bodyData = msgEntity.cardDef.bodyList[i];
            final String traceId = msgEntity.traceId;
            // The list grows by at most one view per pass, so after this check it holds at least i
            // views and index i - 1 exists. Inflating with bottomList as parent but not attaching
            // gives the view matching layout params without adding it yet.
            if (subfragments.size() < i) {
                View subfragment = LayoutInflater.from(context).inflate(R.layout.msgsdk_msg_pic_itemlist_fragment, bottomList, false);
                subfragments.add(subfragment);
            }
            // 每个子消息卡片,画图片
            ImageView iv_cover = (ImageView) subfragments.get(i - 1).findViewById(R.id.iv_cover);
            // 每个子消息卡片,画描述
            TextView tv_msg = (TextView) subfragments.get(i - 1).findViewById(R.id.tv_msg);
            // 每个子消息卡片,点击时打开链接
            subfragments.get(i - 1).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the bodyData and traceId captured for this pass, so each sub-item opens
                    // its own entry's link rather than the last one's.
                    String url = getLinkfromBodyList(bodyData, "link");
                    if (url != null) {
                        SysMsgSdk.getMsgSDKListener().onHandleProtocol(context, url);
                        if (!StringUtils.isBlank(traceId))
                            SysMsgSdk.getMsgSDKListener().onLog(context, traceId, null);
                    }
                }
            });
            View subfragment = subfragments.get(i - 1);
            // A view can have only one parent, and addView throws if it already has one. A cached
            // view still held by another row's container is therefore removed from it first.
            if (subfragment.getParent() != null && subfragment.getParent() instanceof ViewGroup) {
                ((ViewGroup) subfragment.getParent()).removeView(subfragment);
            }
            bottomList.addView(subfragment);
            displayImageWithMapData(msgEntity.cardDef.bodyList[i], "picture", iv_cover);
            setTextWithMapData(msgEntity.cardDef.bodyList[i], "description", tv_msg);
            // Each sub-item's description is greyed too, matching the read title.
            tv_msg.setTextColor(context.getResources().getColor(R.color.stylelib_B3));
        }
    }
}
