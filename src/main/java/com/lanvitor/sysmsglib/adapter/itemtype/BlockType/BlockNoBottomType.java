/*
 * Renders block cards with both isClick and isShowFooter cleared, using the no-bottom layout. Each
 * body block becomes one item row that shows its blockText and blockFooter, and both are colored
 * from blockColor when it is present.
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

public class BlockNoBottomType extends BlockBaseType {
    public BlockNoBottomType() {
        layoutId = R.layout.msgsdk_msg_block_no_bottom;
    }

    @Override
    public void handleData(BaseViewHolder holder, MsgEntity entity, Context context, int position) {
        super.handleData(holder, entity, context, position);

        // This runs after super has emptied the container, and it needs a non-null bodyBlock; an
        // empty array leaves the container empty.
        for (int i = 0; i < entity.cardDef.bodyBlock.length; i++) {
            Map<String, Object> block = entity.cardDef.bodyBlock[i];
            View blockView = LayoutInflater.from(context).inflate(R.layout.msgsdk_item_msg_block, holder.ll_block_container, false);
            TextView tv_block_text = (TextView) blockView.findViewById(R.id.tv_block_text);
            TextView tv_block_footer = (TextView) blockView.findViewById(R.id.tv_block_footer);

            setTextWithMapData(block, "blockText", tv_block_text);
            setTextWithMapData(block, "blockFooter", tv_block_footer);

            // A missing blockColor leaves both views in the layout's colors. A present one colors
            // the text and the footer alike, and an unparsable one throws from Color.parseColor.
            setTextColorWithMapData(block, "blockColor", tv_block_text, tv_block_footer);

            holder.ll_block_container.addView(blockView);
        }
    }

    @Override
    public boolean match(MsgEntity msgEntity) {
        // Selects block cards that are neither clicked nor showing a footer. cardDef and cardType
        // must be non-null for the equals call.
        return msgEntity.cardDef.cardType.equals(MSG_TYPE_BLOCK) && !msgEntity.isClick && !msgEntity.cardDef.isShowFooter;
    }
}
