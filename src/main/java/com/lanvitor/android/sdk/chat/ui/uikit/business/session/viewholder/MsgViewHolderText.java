/*
 * Shows text messages in one TextView that acts as the bubble. bindContentView styles it by
 * direction from the IMUIClient UiConfig and sends taps to onItemClick. It sends long presses to
 * the shared longClickListener. It then shows the content after emoji parsing, and fitPopSize caps
 * the bubble width and sets fixed padding. The width cap is worked out on the first bind and kept
 * in the holder for later binds.
 */
package com.lanvitor.android.sdk.chat.ui.uikit.business.session.viewholder;

import android.view.View;
import android.widget.TextView;

import chat.rocket.android.emoji.EmojiParser;

import com.lanvitor.android.sdk.chat.model.IMMessage;
import com.lanvitor.android.sdk.chat.ui.IMUIClient;
import com.lanvitor.android.sdk.chat.ui.R;
import com.lanvitor.android.sdk.chat.ui.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.lanvitor.android.sdk.chat.ui.uikit.common.util.sys.ScreenUtil;

/**
 * Description:文本消息展示
 */
public class MsgViewHolderText extends MsgViewHolderBase {

    protected TextView bodyTextView;
    /**
     * A value of 0 means the width cap has not been worked out yet.
     */
    private int maxPopWidth = 0;


    public MsgViewHolderText(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.qiachat_message_item_text;
    }

    @Override
    protected void inflateContentView() {
        bodyTextView = (TextView) findViewById(R.id.nim_message_item_text_body);
    }

    @Override
    protected void bindContentView(IMMessage record) {
        layoutDirection();
        bodyTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MsgViewHolderText.this.onItemClick();
            }
        });
        // Content is read from the bound record and run through EmojiParser, so emoji codes in the
        // text are replaced before display.
        bodyTextView.setText(EmojiParser.Companion.parse(context, record.getContent(), null));
        bodyTextView.setOnLongClickListener(longClickListener);
        fitPopSize();
    }

    private void fitPopSize() {
        // The cap is computed lazily once per holder. For example, a display width of 1080 gives
        // (1080-144-20)*0.9 = 824.4, which is truncated to 824.
        if (maxPopWidth == 0) {
            int neededPaddingPx = 64 + 80;
            int padding = 20;
            maxPopWidth = (int) ((ScreenUtil.getDisplayWidth() - neededPaddingPx - padding) * 0.9f);
        }
        bodyTextView.setMaxWidth(maxPopWidth);
        // Padding is converted from 18dp horizontally and 12dp vertically, so it stays the same
        // size across screen densities.
        bodyTextView.setPadding(ScreenUtil.dip2px(18), ScreenUtil.dip2px(12), ScreenUtil.dip2px(18),
                ScreenUtil.dip2px(12));
    }

    private void layoutDirection() {
        if (isReceivedMessage()) {
            bodyTextView.setBackgroundResource(IMUIClient.getInstance().getUiConfig().getMessageLeftBackground());
            bodyTextView.setTextColor(getColor(IMUIClient.getInstance().getUiConfig().getMessageLeftColor()));
        } else {
            bodyTextView.setBackgroundResource(IMUIClient.getInstance().getUiConfig().getMessageRightBackground());
            bodyTextView.setTextColor(getColor(IMUIClient.getInstance().getUiConfig().getMessageRightColor()));
        }
    }

    /**
     * Returns the raw message content without emoji parsing. bindContentView does not call it.
     */
    protected String getDisplayText() {
        return message.getContent();
    }

    @Override
    protected int leftBackground() {
        return 0;
    }

    @Override
    protected int rightBackground() {
        return 0;
    }
}
