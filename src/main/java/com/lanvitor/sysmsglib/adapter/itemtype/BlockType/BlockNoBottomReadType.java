/*
 * Renders block cards that have isClick set and isShowFooter cleared, using the no-bottom read
 * layout. Each body block becomes one item row that shows its blockText and blockFooter; this
 * variant applies no blockColor.
 */
package com.lanvitor.sysmsglib.adapter.itemtype.BlockType;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lanvitor.sysmsglib.R;
import com.lanvitor.sysmsglib.adapter.itemtype.ViewHolder.BaseViewHolder;
import com.lanvitor.sysmsglib.entity.MsgEntity;

import java.util.Map;

public class BlockNoBottomReadType extends BlockBaseType {

    public BlockNoBottomReadType() {
        layoutId = R.layout.msgsdk_msg_block_no_bottom_read;
    }

    @Override
    public void handleData(BaseViewHolder holder, MsgEntity entity, Context context, int position) {
        // super binds the header and empties the container, so the rows added below are the only
        // ones shown. bodyBlock must be non-null; an empty array adds no rows.
        super.handleData(holder, entity, context, position);

        for (int i = 0; i < entity.cardDef.bodyBlock.length; i++) {
            Map<String, Object> block = entity.cardDef.bodyBlock[i];
            // attachToRoot false gives the row the container's layout params and leaves the adding
            // to addView below.
            View blockView = LayoutInflater.from(context).inflate(R.layout.msgsdk_item_msg_block, holder.ll_block_container, false);
            TextView tv_block_text = (TextView) blockView.findViewById(R.id.tv_block_text);
            TextView tv_block_footer = (TextView) blockView.findViewById(R.id.tv_block_footer);

            setTextWithMapData(block, "blockText", tv_block_text);
            setTextWithMapData(block, "blockFooter", tv_block_footer);

            holder.ll_block_container.addView(blockView);
        }
    }

    @Override
    public boolean match(MsgEntity msgEntity) {
        // cardDef and cardType must be non-null. The four block types split block cards between
        // them by isClick and isShowFooter, and this one takes clicked cards without a footer.
        return msgEntity.cardDef.cardType.equals(MSG_TYPE_BLOCK) && msgEntity.isClick && !msgEntity.cardDef.isShowFooter;
    }
}
