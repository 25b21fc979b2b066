/*
 * Binds one chat message into a reused row. The first convert finds the row's shared views,
 * inflates the subclass's content layout and wires the click, long-press and resend listeners;
 * every later convert only updates the views for the new message. Subclasses supply the layout
 * (getContentResId), find their own views once (inflateContentView) and fill them each time
 * (bindContentView). The overridable flags and backgrounds change how the shared parts look. All
 * listeners read the message field, so they act on the message last bound.
 */
package com.lanvitor.android.sdk.chat.ui.uikit.business.session.viewholder;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvitor.android.sdk.chat.model.IMMessage;
import com.lanvitor.android.sdk.chat.model.constant.MsgDirectionEnum;
import com.lanvitor.android.sdk.chat.model.constant.MsgStatusEnum;
import com.lanvitor.android.sdk.chat.model.constant.MsgTypeEnum;
import com.lanvitor.android.sdk.chat.model.constant.SessionTypeEnum;
import com.lanvitor.android.sdk.chat.ui.IMUIClient;
import com.lanvitor.android.sdk.chat.ui.R;
import com.lanvitor.android.sdk.chat.ui.rooms.RoomUiModelMapper;
import com.lanvitor.android.sdk.chat.ui.uikit.business.session.audio.MessageAudioControl;
import com.lanvitor.android.sdk.chat.ui.uikit.business.session.module.list.MsgAdapter;
import com.lanvitor.android.sdk.chat.ui.uikit.common.ui.dialog.QiaChatSheetDialog;
import com.lanvitor.android.sdk.chat.ui.uikit.common.ui.imageview.HeadImageView;
import com.lanvitor.android.sdk.chat.ui.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.lanvitor.android.sdk.chat.ui.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.lanvitor.android.sdk.chat.ui.uikit.common.util.sys.ClipboardUtil;

/**
 * One message of the chat (a row of MsgAdapter, qiachat_message_item): the time above it when it starts
 * a new stretch of the talk, the sender's avatar on its side, the content (the subclass's layout in
 * contentContainer, in a bubble of the side's colour), and under a sent message its state (sending,
 * failed: a tap sends it again) and whether it was read. A long press offers copy and delete.
 */
public abstract class MsgViewHolderBase {

    /**
     * The list this row belongs to; resend and the long-press menu act only when it is a
     * MsgAdapter.
     */
    protected final BaseMultiItemFetchLoadAdapter adapter;
    protected Context context;
    protected View view;
    protected IMMessage message;
    protected FrameLayout contentContainer;

    private TextView timeText;
    private LinearLayout body;
    private HeadImageView avatarLeft;
    private HeadImageView avatarRight;
    private View progress;
    private View alert;
    private TextView receipt;

    protected final View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            return onItemLongClick();
        }
    };

    public MsgViewHolderBase(BaseMultiItemFetchLoadAdapter adapter) {
        this.adapter = adapter;
    }

    protected abstract int getContentResId();

    protected abstract void inflateContentView();

    protected abstract void bindContentView(IMMessage message);

    public void convert(BaseViewHolder holder, IMMessage data, boolean showTime) {
        // A holder object stays with one row, so a null view marks its first convert: views are
        // looked up and listeners set only once.
        if (view == null) {
            view = holder.getConvertView();
            context = view.getContext();
            timeText = holder.getView(R.id.message_item_time);
            body = holder.getView(R.id.message_item_body);
            avatarLeft = holder.getView(R.id.message_item_portrait_left);
            avatarRight = holder.getView(R.id.message_item_portrait_right);
            contentContainer = holder.getView(R.id.message_item_content);
            progress = holder.getView(R.id.message_item_progress);
            alert = holder.getView(R.id.message_item_alert);
            receipt = holder.getView(R.id.message_item_receipt);
            // The content layout must be inflated before inflateContentView, which finds the
            // subclass's views inside it with findViewById.
            LayoutInflater.from(context).inflate(getContentResId(), contentContainer, true);
            inflateContentView();
            contentContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClick();
                }
            });
            contentContainer.setOnLongClickListener(longClickListener);
            // The listener reads the message field when tapped, not the message bound at setup, so
            // a reused row resends the message it shows now.
            alert.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (adapter instanceof MsgAdapter) {
                        ((MsgAdapter) adapter).resend(message);
                    }
                }
            });
        }
        // Set before any binding, since the helpers below (isReceivedMessage and the subclass's
        // overrides) read this field.
        message = data;

        timeText.setVisibility(showTime ? View.VISIBLE : View.GONE);
        timeText.setText(RoomUiModelMapper.mapDate(message.getTime()));

        boolean middle = isMiddleItem();
        boolean received = isReceivedMessage();
        // Notices sit in the centre, received messages at the start and sent ones at the end; e.g.
        // an incoming text in a row that last showed a sent one moves from END to START.
        body.setGravity(middle ? Gravity.CENTER_HORIZONTAL : received ? Gravity.START : Gravity.END);
        // At most one avatar shows: the left for received, the right for sent, and neither for
        // middle items or when isShowHeadImage is false.
        avatarLeft.setVisibility(!middle && received && isShowHeadImage() ? View.VISIBLE : View.GONE);
        avatarRight.setVisibility(!middle && !received && isShowHeadImage() ? View.VISIBLE : View.GONE);
        (received ? avatarLeft : avatarRight).loadBuddyAvatar(message);
        // A resource id of 0 clears the background, which is how middle items, and subclasses
        // returning 0, show no bubble.
        contentContainer.setBackgroundResource(middle ? 0 : received ? leftBackground() : rightBackground());

        MsgStatusEnum status = message.getStatus();
        progress.setVisibility(!received && (status == MsgStatusEnum.sending || status == MsgStatusEnum.recording) ? View.VISIBLE : View.GONE);
        // Only a failed sent message shows the alert, whose tap resends it.
        alert.setVisibility(!received && status == MsgStatusEnum.fail ? View.VISIBLE : View.GONE);
        // The read state shows only for a sent, non-middle message outside group sessions that has
        // succeeded or been read; e.g. a sent message with status success and isRemoteRead true
        // shows the read text, while the same message in a GROUP session shows nothing.
        if (!received && !middle && shouldDisplayReceipt() && message.getSessionType() != SessionTypeEnum.GROUP
                && (status == MsgStatusEnum.success || status == MsgStatusEnum.read)) {
            receipt.setVisibility(View.VISIBLE);
            receipt.setText(message.isRemoteRead() ? R.string.room_last_msg_readed : R.string.room_last_msg_unread);
        } else {
            receipt.setVisibility(View.GONE);
        }
        // Subclass content is bound last, after the shared parts, so it can change any of them.
        bindContentView(message);
    }

    protected boolean isReceivedMessage() {
        return message.getDirect() == MsgDirectionEnum.In;
    }

    protected int getColor(int colorRes) {
        return context.getResources().getColor(colorRes);
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findViewById(int id) {
        return (T) view.findViewById(id);
    }

    /**
     * Each view must already have layout params, as views inflated into a parent do; every view
     * given gets the same width and height.
     */
    protected void setLayoutParams(int width, int height, View... views) {
        for (View v : views) {
            ViewGroup.LayoutParams params = v.getLayoutParams();
            params.width = width;
            params.height = height;
            v.setLayoutParams(params);
        }
    }

    /** The bubble of a received message (0 for none). */
    protected int leftBackground() {
        return R.drawable.qiachat_common_msg_in_bg;
    }

    /** The bubble of a sent message (0 for none). */
    protected int rightBackground() {
        return R.drawable.qiachat_common_msg_out_bg;
    }

    protected boolean shouldDisplayReceipt() {
        return true;
    }

    protected boolean isShowHeadImage() {
        return true;
    }

    /** A notice across the middle of the chat, with no avatar, bubble or state. */
    protected boolean isMiddleItem() {
        return false;
    }

    /** A tap on the content: a voice message plays (or stops). */
    protected void onItemClick() {
        if (message.getMsgType() == MsgTypeEnum.audio) {
            MessageAudioControl.getInstance(context).startPlayAudio(message);
        }
    }

    /**
     * Returns false, leaving the press unconsumed, when the list is not a MsgAdapter or its proxy
     * turns long presses off; otherwise it builds and shows the menu and consumes the press.
     */
    private boolean onItemLongClick() {
        if (!(adapter instanceof MsgAdapter) || !((MsgAdapter) adapter).getContainer().getProxy().isLongClickEnabled()) {
            return false;
        }
        final MsgAdapter msgAdapter = (MsgAdapter) adapter;
        QiaChatSheetDialog dialog = new QiaChatSheetDialog(context);
        // Copy is offered only for text messages and delete only when the ui config allows it;
        // with neither, the sheet still opens with just its cancel row.
        if (message.getMsgType() == MsgTypeEnum.text) {
            dialog.withAction("copy", "复制");
        }
        if (IMUIClient.getInstance().getUiConfig().isEnableDeleteMessage()) {
            dialog.withAction("delete", "删除");
        }
        dialog.withActionClickListener(new QiaChatSheetDialog.ActionClickListener() {
            @Override
            public void actionClick(String option, String extra) {
                if ("copy".equals(option)) {
                    ClipboardUtil.clipboardCopyText(context, message.getContent());
                } else if ("delete".equals(option)) {
                    // Removal goes through the list's proxy, by the message's uuid.
                    msgAdapter.getContainer().getProxy().removeMessageLocal(message.getUuid());
                }
            }
        });
        dialog.show();
        return true;
    }
}
