/*
 * Renders an unclicked item-list card that shows its footer, using the same layout as the base
 * default. After the base handleData fills the header and empties the body, handleData lays out
 * one name/value row per bodyList entry, reusing row views kept per slot position % CACHE_SIZE in
 * the inherited caches.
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

public class ItemListType extends ItemListBaseType {

    public ItemListType() {
        layoutId = R.layout.msgsdk_msg_itemlist;
    }

    @Override
    public boolean match(MsgEntity msgEntity) {
        // Matches unclicked item-list cards with the footer shown.
        return msgEntity.cardDef.cardType.equals("itemList") && !msgEntity.isClick && msgEntity.cardDef.isShowFooter;
    }

    @Override
    public void handleData(BaseViewHolder viewHolder, MsgEntity msgEntity, Context context, int position) {
        super.handleData(viewHolder, msgEntity, context, position);
        int pos = position % CACHE_SIZE;
        List<View> itemListBlockViewList;
        // With CACHE_SIZE 7 at most seven slot lists exist; position 15 reuses slot 1, the list
        // first made for position 1.
        if (caches.size() < CACHE_SIZE && caches.get(pos) == null) {
            itemListBlockViewList = new ArrayList<>();
            caches.append(pos, itemListBlockViewList);
        } else {
            itemListBlockViewList = caches.get(pos);
        }
        View inflate;
        ViewGroup body = ((ViewGroup) viewHolder.body);
        body.removeAllViews();
        for (int i = 0; i < msgEntity.cardDef.bodyList.length; i++) {
            Map<String, Object> item = msgEntity.cardDef.bodyList[i];
            TextView tv_left;
            TextView tv_right;
            if (itemListBlockViewList.size() - 1 < i) {
                inflate = LayoutInflater.from(context).inflate(R.layout.msgsdk_item_list_block, body, false);
                itemListBlockViewList.add(inflate);
            }
            View rowView = itemListBlockViewList.get(i);
            // A cached row still shown in another card sharing this slot stays there; this card
            // gets its own uncached row instead.
            if (rowView.getParent() != null) {
                rowView = LayoutInflater.from(context).inflate(R.layout.msgsdk_item_list_block, body, false);
            }
            tv_left = (TextView) rowView.findViewById(R.id.tv_left);
            // Both row text views are looked up on each bind, then filled from the entry's "name"
            // and "value" keys through setTextWithMapData.
            tv_right = (TextView) rowView.findViewById(R.id.tv_right);
            setTextWithMapData(item, "name", tv_left);
            setTextWithMapData(item, "value", tv_right);

            // Rows are appended to the body in bodyList order.
            body.addView(rowView);
        }
    }
}
