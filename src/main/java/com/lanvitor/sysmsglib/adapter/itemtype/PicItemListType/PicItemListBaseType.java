/*
 * Base for picture-list cards: the first body entry fills the headline cover and text, and
 * subclasses append the remaining entries below it. generateConvertView inflates the no-bottom
 * layout. afterBasicInitial makes the title open the first entry's link. handleData fills the
 * header and empties holder.body so that subclasses start from a bare container.
 */
package com.lanvitor.sysmsglib.adapter.itemtype.PicItemListType;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.lanvitor.sysmsglib.R;
import com.lanvitor.sysmsglib.SysMsgSdk;
import com.lanvitor.sysmsglib.adapter.itemtype.AbstractType;
import com.lanvitor.sysmsglib.adapter.itemtype.ViewHolder.BaseViewHolder;
import com.lanvitor.sysmsglib.entity.MsgEntity;
import com.lanvitor.cheniubaselib.util.StringUtils;

import java.util.List;

public abstract class PicItemListBaseType extends AbstractType {
    protected int layoutId = R.layout.msgsdk_msg_pic_itemlist_no_bottom;
    /**
     * Number of row slots in the sub-view cache. Subclasses map a row position to slot position %
     * CACHE_SIZE, so non-negative positions use at most seven slots per instance.
     */
    protected static int CACHE_SIZE = 7;
    /**
     * Per-instance map from slot number to the inflated sub-item views that the slot reuses across
     * binds.
     */
    protected SparseArray<List<View>> caches = new SparseArray<List<View>>();

    PicItemListBaseType() {
        layoutId = R.layout.msgsdk_msg_pic_itemlist_no_bottom;
    }

    @Override
    public View generateConvertView(LayoutInflater inflater, View convertView) {
        convertView = inflater.inflate(layoutId, null);
        handleViewHolder(new BaseViewHolder(), convertView);
        return convertView;
    }

    @Override
    public void afterBasicInitial(final Context context, BaseViewHolder holder, View convertView, final MsgEntity entity, int position) {
        holder.title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = getLinkfromBodyList(entity.cardDef.bodyList[0], "link");
                if (url != null) {
                    SysMsgSdk.getMsgSDKListener().onHandleProtocol(context, url);
                    if (!StringUtils.isBlank(entity.traceId))
                        SysMsgSdk.getMsgSDKListener().onLog(context, entity.traceId, null);
                    // The inherited onItemClickListener hears of the click only after a link was
                    // found and handed to the SDK. Without a link, no callback runs.
                    if (onItemClickListener != null)
                        onItemClickListener.onItemClick(v, entity);
                }
            }
        });
    }

    @Override
    public void handleData(BaseViewHolder holder, MsgEntity entity, Context context, int position) {
        super.handleData(holder, entity, context, position);
        holder.tv_time.setText(entity.timeDisplay);
        displayImageWithMapData(entity.cardDef.bodyList[0], "picture", holder.iv_cover);
        // The description goes into tv_title, not tv_msg, so it serves as this card's headline
        // text.
        setTextWithMapData(entity.cardDef.bodyList[0], "description", holder.tv_title);
        // The layout's body view must be a LinearLayout or this cast throws. Clearing it drops the
        // previous bind's sub-items.
        LinearLayout bottomList = (LinearLayout) holder.body;
        bottomList.removeAllViews();
    }
}
