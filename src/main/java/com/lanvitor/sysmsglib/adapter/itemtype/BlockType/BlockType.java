/*
 * Renders block cards with isClick cleared and isShowFooter set, using the default block layout.
 * Each body block becomes one item row that shows blockText and blockFooter in the block's
 * blockColor.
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

public class BlockType extends BlockBaseType {
    public BlockType() {
        // This repeats the layout that BlockBaseType already sets by default.
        layoutId = R.layout.msgsdk_msg_block;
    }

    @Override
    public void handleData(BaseViewHolder holder, MsgEntity entity, Context context, int position) {
        super.handleData(holder, entity, context, position);

        // This runs after super has emptied the container, and it needs a non-null bodyBlock; an
        // empty array adds no rows.
        for (int i = 0; i < entity.cardDef.bodyBlock.length; i++) {
            Map<String, Object> block = entity.cardDef.bodyBlock[i];
            View blockView = LayoutInflater.from(context).inflate(R.layout.msgsdk_item_msg_block, holder.ll_block_container, false);
            TextView tv_block_text = (TextView) blockView.findViewById(R.id.tv_block_text);
            TextView tv_block_footer = (TextView) blockView.findViewById(R.id.tv_block_footer);

            setTextWithMapData(block, "blockText", tv_block_text);
            setTextWithMapData(block, "blockFooter", tv_block_footer);
            // The color is applied after the text, so it covers both views of this row; a missing
            // blockColor keeps the layout's colors.
            setTextColorWithMapData(block, "blockColor", tv_block_text, tv_block_footer);
            holder.ll_block_container.addView(blockView);
        }

    }

    @Override
    public boolean match(MsgEntity msgEntity) {

        // Selects block cards that are not clicked but do show a footer. cardDef and cardType must
        // be non-null.
        return msgEntity.cardDef.cardType.equals(MSG_TYPE_BLOCK) && !msgEntity.isClick && msgEntity.cardDef.isShowFooter;
    }


}
