/*
 * Renders an item-list card that has been clicked and shows no footer, drawing every body row in
 * the muted read colour. The base handleData sets the card header and clears the body; this class
 * then lays out one name/value row per bodyList entry, reusing row views held in the inherited
 * caches under the slot position % CACHE_SIZE.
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
 * 已点击且不显示底部的有itemList的类型
 */
public class ItemListNoBottomReadType extends ItemListBaseType {

    public ItemListNoBottomReadType() {
        layoutId = R.layout.msgsdk_msg_itemlist_no_bottom_read;
    }

    @Override
    public boolean match(MsgEntity msgEntity) {
        // Selected only for clicked item-list cards whose footer is hidden; the other three
        // item-list types cover the remaining isClick/isShowFooter combinations.
        return msgEntity.cardDef.cardType.equals("itemList") && msgEntity.isClick && !msgEntity.cardDef.isShowFooter;
    }

    @Override
    public void handleData(BaseViewHolder viewHolder, MsgEntity msgEntity, Context context, int position) {
        super.handleData(viewHolder, msgEntity, context, position);
        // Slot key for the row cache, e.g. position 9 with CACHE_SIZE 7 gives slot 2, so positions
        // 2, 9 and 16 share one row list.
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
            // Grows the slot's list on demand: with 2 cached rows, i = 2 inflates and stores a
            // third; inflating against body without attaching gives it the body's layout params.
            if (itemlistBlockViewList.size() - 1 < i) {
                inflate = LayoutInflater.from(context).inflate(R.layout.msgsdk_item_list_block, body, false);
                itemlistBlockViewList.add(inflate);
            }
            View rowView = itemlistBlockViewList.get(i);
            // A cached row still shown in another card's body sharing this slot stays there; this
            // card gets its own uncached row instead.
            if (rowView.getParent() != null) {
                rowView = LayoutInflater.from(context).inflate(R.layout.msgsdk_item_list_block, body, false);
            }
            tv_left = (TextView) rowView.findViewById(R.id.tv_left);
            tv_right = (TextView) rowView.findViewById(R.id.tv_right);
            setTextWithMapData(item, "name", tv_left);
            setTextWithMapData(item, "value", tv_right);
            tv_left.setTextColor(context.getResources().getColor(R.color.stylelib_B3));
            tv_right.setTextColor(context.getResources().getColor(R.color.stylelib_B3));

            body.addView(rowView);
        }
    }
}
