/*
 * Shows an unread picture-list card that has more than one body entry, keeping default text
 * colours. The base class fills the header from entry 0, and this class appends one tappable
 * sub-item for each later entry. Sub-item views come from the inherited per-slot cache, so rows
 * whose positions leave the same remainder modulo CACHE_SIZE reuse the same views; each view is
 * moved from its old container into this one. Clicking a sub-item opens that entry's link through
 * the SDK listener and, when the card has a trace id, logs it.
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

public class PicItemListType extends PicItemListBaseType {
    public PicItemListType() {
        layoutId = R.layout.msgsdk_msg_pic_itemlist_no_bottom;
    }

    @Override
    public boolean match(MsgEntity msgEntity) {
        // Matches only while isClick is false. Once the card has been clicked, PicItemListReadType
        // takes it instead.
        return (msgEntity.cardDef.cardType.equals("picItemList")) && (!msgEntity.isClick) && (!isBodyListLengthEqualOne(msgEntity));
    }

    @Override
    public void handleData(BaseViewHolder holder, MsgEntity msgEntity, final Context context, int position) {
        super.handleData(holder, msgEntity, context, position);
        List<View> subfragments;
        // For example, position 10 maps to slot 3.
        int index = position % CACHE_SIZE;
        // A slot list is created only while the cache is below seven slots and this slot is still
        // empty; otherwise the existing list is reused.
        if (caches.size() < CACHE_SIZE && caches.get(index) == null) {
            subfragments = new ArrayList<>();
            caches.append(index, subfragments);
        } else {
            subfragments = caches.get(index);
        }
        final ViewGroup bottomList = (ViewGroup) holder.body;
        bottomList.removeAllViews();
        // Entry i uses cached view i - 1. Views left over from a longer card bound earlier stay in
        // the list, but they are not shown because the container was just cleared.
        for (int i = 1; i < msgEntity.cardDef.bodyList.length; i++) {
            // 每个body对一个同一卡片的集合中的每个消息
            final Map bodyData = msgEntity.cardDef.bodyList[i];
            final String traceId = msgEntity.traceId;
            // Inflates only when the cache is short, so views are created once per slot and
            // position and then reused. Passing bottomList supplies layout params without
            // attaching the view.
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
                    String url = getLinkfromBodyList(bodyData, "link");
                    if (url != null) {
                        SysMsgSdk.getMsgSDKListener().onHandleProtocol(context, url);
                        if (!StringUtils.isBlank(traceId))
                            SysMsgSdk.getMsgSDKListener().onLog(context, traceId, null);
                    }
                }
            });
            View subfragment = subfragments.get(i - 1);
            // A view already inside another row's container must be removed from it, or addView
            // would throw.
            if (subfragment.getParent() != null && subfragment.getParent() instanceof ViewGroup)
                ((ViewGroup) subfragment.getParent()).removeView(subfragment);
            bottomList.addView(subfragment);
            displayImageWithMapData(msgEntity.cardDef.bodyList[i], "picture", iv_cover);
            setTextWithMapData(msgEntity.cardDef.bodyList[i], "description", tv_msg);
        }
    }
}
