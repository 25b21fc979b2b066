/*
 * Renders an item-list card that has not been clicked and shows no footer. After the base
 * handleData sets the header and empties the body, handleData adds one name/value row per bodyList
 * entry, taking rows from the inherited caches list at slot position % CACHE_SIZE and keeping the
 * row layout's own text colours.
 */
package com.lanvitor.sysmsglib.adapter.itemtype.ItemListType;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvitor.sysmsglib.R;
import com.lanvitor.sysmsglib.adapter.itemtype.ViewHolder.BaseViewHolder;
import com.lanvitor.sysmsglib.entity.MsgEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 未读没点击的有itemList的类型
 */
public class ItemListNoBottomType extends ItemListBaseType {

    public ItemListNoBottomType() {
        layoutId = R.layout.msgsdk_msg_itemlist_no_bottom;
    }

    @Override
    public boolean match(MsgEntity msgEntity) {
        // Matches only unclicked item-list cards with the footer hidden.
        return msgEntity.cardDef.cardType.equals("itemList") && !msgEntity.isClick && !msgEntity.cardDef.isShowFooter;
    }

    @Override
    public void handleData(BaseViewHolder viewHolder, MsgEntity msgEntity, Context context, int position) {
        super.handleData(viewHolder, msgEntity, context, position);
        int pos = position % CACHE_SIZE;
        List<View> itemlistBlockViewList;
        // A slot's list is created on first use and kept afterwards, so positions 3 and 10 (both
        // slot 3 with CACHE_SIZE 7) share and grow the same rows.
        if (caches.size() < CACHE_SIZE && caches.get(pos) == null) {
            itemlistBlockViewList = new ArrayList<>();
            caches.append(pos, itemlistBlockViewList);
        } else {
            itemlistBlockViewList = caches.get(pos);
        }
        View inflate;
        ViewGroup body = ((ViewGroup) viewHolder.body);
        body.removeAllViews();
        for (int i = 0; i < msgEntity.cardDef.bodyList.length; i++) {
            Map<String, Object> item = msgEntity.cardDef.bodyList[i];
            TextView tv_left;
            TextView tv_right;
            // True when the list holds no row for index i yet, e.g. size 0 at i = 0; the new row
            // is cached for later binds of this slot.
            if (itemlistBlockViewList.size() - 1 < i) {
                inflate = LayoutInflater.from(context).inflate(R.layout.msgsdk_item_list_block, body, false);
                itemlistBlockViewList.add(inflate);
            }
            View rowView = itemlistBlockViewList.get(i);
            // A cached row still shown in another card using the same slot stays there; this card
            // gets its own uncached row instead.
            if (rowView.getParent() != null) {
                rowView = LayoutInflater.from(context).inflate(R.layout.msgsdk_item_list_block, body, false);
            }
            tv_left = (TextView) rowView.findViewById(R.id.tv_left);
            tv_right = (TextView) rowView.findViewById(R.id.tv_right);
            setTextWithMapData(item, "name", tv_left);
            setTextWithMapData(item, "value", tv_right);

            body.addView(rowView);
        }
    }
}
