/*
 * Renders an item-list card that has been clicked and shows its footer, using the read layout and
 * painting both text columns of every row in the stylelib_B3 colour. Body rows are built per
 * bodyList entry after the base handleData has set the header and cleared the body, reusing views
 * cached per slot position % CACHE_SIZE.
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
 * 已读的有itemList的类型
 * 注意要根据isShowFooter来区分是否有底
 */
public class ItemListReadType extends ItemListBaseType {

    public ItemListReadType() {
        layoutId = R.layout.msgsdk_msg_itemlist_read;
    }

    @Override
    public boolean match(MsgEntity msgEntity) {
        // Matches clicked item-list cards whose footer is shown; clicked cards without a footer go
        // to the no-bottom read type.
        return msgEntity.cardDef.cardType.equals("itemList") && msgEntity.isClick && msgEntity.cardDef.isShowFooter;
    }

    @Override
    public void handleData(BaseViewHolder viewHolder, MsgEntity msgEntity, Context context, int position) {
        super.handleData(viewHolder, msgEntity, context, position);
        int pos = position % CACHE_SIZE;
        List<View> itemlistBlockViewList;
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
            // Adds a cached row only when index i is past the list's end; an entity with more rows
            // than before extends the slot's list, one with fewer leaves the extra rows unused.
            if (itemlistBlockViewList.size() - 1 < i) {
                inflate = LayoutInflater.from(context).inflate(R.layout.msgsdk_item_list_block, body, false);
                itemlistBlockViewList.add(inflate);
            }
            View rowView = itemlistBlockViewList.get(i);
            // A cached row still shown in another card sharing this slot stays there; this card
            // gets its own uncached row instead.
            if (rowView.getParent() != null) {
                rowView = LayoutInflater.from(context).inflate(R.layout.msgsdk_item_list_block, body, false);
            }
            tv_left = (TextView) rowView.findViewById(R.id.tv_left);
            tv_right = (TextView) rowView.findViewById(R.id.tv_right);
            setTextWithMapData(item, "name", tv_left);
            setTextWithMapData(item, "value", tv_right);
            // The colour is reset on each bind, since row views come back from the cache.
            tv_left.setTextColor(context.getResources().getColor(R.color.stylelib_B3));
            tv_right.setTextColor(context.getResources().getColor(R.color.stylelib_B3));

            body.addView(rowView);
        }
    }
}
