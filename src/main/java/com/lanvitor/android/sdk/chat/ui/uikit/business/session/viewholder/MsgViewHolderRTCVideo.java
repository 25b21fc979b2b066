/*
 * Shows an RTCVideoAttachment as one bubble holding an icon and a line of text, with the call
 * duration appended when it is positive. inflateContentView caches the container, text and icon
 * views, and bindContentView fills them later, so it must run first. After setting the text,
 * bindContentView always applies the icon, background and text colour for the message direction.
 * The colours come from the UiConfig in IMUIClient. Read receipts are never shown for these
 * messages.
 */
package com.lanvitor.android.sdk.chat.ui.uikit.business.session.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvitor.android.sdk.chat.model.IMMessage;
import com.lanvitor.android.sdk.chat.model.MsgAttachment;
import com.lanvitor.android.sdk.chat.model.RTCVideoAttachment;
import com.lanvitor.android.sdk.chat.ui.IMUIClient;
import com.lanvitor.android.sdk.chat.ui.R;
import com.lanvitor.android.sdk.chat.ui.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

import java.util.Locale;

public class MsgViewHolderRTCVideo extends MsgViewHolderBase {

    private View containerView;
    private TextView textView;
    private ImageView ivIcon;


    public MsgViewHolderRTCVideo(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.qiachat_message_item_rtc_video;
    }

    @Override
    protected void inflateContentView() {
        containerView = findViewById(R.id.layout_container);
        textView = (TextView) findViewById(R.id.tv_content);
        ivIcon = (ImageView) findViewById(R.id.iv_rtc);
    }

    @Override
    protected void bindContentView(IMMessage message) {
        MsgAttachment msgAttachment = message.getAttachment();
        if (msgAttachment instanceof RTCVideoAttachment) {
            RTCVideoAttachment attachment = (RTCVideoAttachment) msgAttachment;
            // Only a positive duration is appended, with a leading space. For example, text "Call
            // ended" and duration 75 give "Call ended 01:15", while duration 0 leaves the text
            // alone.
            String time = attachment.getDuration() > 0 ? " "+formatSeconds(attachment.getDuration()) :"";
            String text = attachment.getText()+ time;
            textView.setText(text);
        }
        // Styling runs even when the attachment is not an RTCVideoAttachment, so a recycled holder
        // still gets the right bubble. Its text, however, keeps whatever was set before.
        layoutDirection();
    }

    private void layoutDirection() {
        // Received messages use the left bubble and left text colour, and sent ones use the right.
        // The icon is chosen by direction as well.
        if (isReceivedMessage()) {
            ivIcon.setImageResource(R.drawable.qiachat_ic_rtc_video_out);
            containerView.setBackgroundResource(leftBackground());
            textView.setTextColor(getColor(IMUIClient.getInstance().getUiConfig().getMessageLeftColor()));
        } else {
            ivIcon.setImageResource(R.drawable.qiachat_ic_rtc_video_in);
            containerView.setBackgroundResource(rightBackground());
            textView.setTextColor(getColor(IMUIClient.getInstance().getUiConfig().getMessageRightColor()));
        }
    }

    @Override
    protected int leftBackground() {
        return R.drawable.qiachat_common_msg_in_bg;
    }

    @Override
    protected int rightBackground() {
        return R.drawable.qiachat_common_msg_out_bg;
    }

    @Override
    protected boolean shouldDisplayReceipt() {
        return false;
    }

    @Override
    protected void onItemClick() {

    }

    /**
     * 格式化秒数
     *
     * @return mm:ss 或 hh:mm:ss
     */
    private String formatSeconds(long totalTimes) {
        // Picks the format by size. For example, 45 gives "00:45", 125 gives "02:05" and 3725
        // gives "01:02:05" (3725/3600=1, 125/60=2, 5). Hours are not capped, so 360000 seconds
        // gives "100:00:00". Zero or negative input gives "00:00".
        if (totalTimes <= 0) {
            return "00:00";
        } else if (totalTimes < 60) { //不到一分钟
            return String.format(Locale.getDefault(), "00:%02d", totalTimes % 60);
        } else if (totalTimes < 3600) {//不到一小时
            return String.format(Locale.getDefault(), "%02d:%02d", totalTimes / 60, totalTimes % 60);
        }
        //超过一小时
        return String.format(Locale.getDefault(), "%02d:%02d:%02d", totalTimes / 3600, (totalTimes % 3600) / 60, totalTimes % 60);
    }
}
