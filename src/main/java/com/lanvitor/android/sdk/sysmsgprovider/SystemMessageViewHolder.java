/*
 * Draws a SystemMessage into the list_item_default row and handles clicks and deletes for it. A
 * click opens the entry's jumpLink through Router. A delete asks MsgCenterManager to drop the
 * entry's code, then removes the row from the adapter's list. Whether rows can be deleted follows
 * the flag set in SystemMessageHolderFactory.
 */
package com.lanvitor.android.sdk.sysmsgprovider;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lanvitor.android.router.core.IntellijCall;
import com.lanvitor.android.router.core.Router;
import com.lanvitor.android.sdk.chat.ui.IMUIClientImpl;
import com.lanvitor.android.sdk.chat.ui.R;
import com.lanvitor.android.sdk.chat.ui.rooms.RoomUiModelMapper;
import com.lanvitor.android.sdk.chat.ui.uikit.business.session.adapter.MessageListAdapter;
import com.lanvitor.android.sdk.chat.ui.uikit.business.session.viewholder.MsgListViewHolderBase;
import com.lanvitor.android.sdk.chat.ui.uikit.common.ui.imageview.HeadImageView;
import com.lanvitor.android.sdk.chat.ui.uikit.common.ui.recyclerview.holder.BaseViewHolder;

import java.util.HashMap;
import java.util.List;

public class SystemMessageViewHolder extends MsgListViewHolderBase<SystemMessage> {

    public SystemMessageViewHolder(MessageListAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void convertView(BaseViewHolder holder, SystemMessage data, int position) {
        TextView title = holder.getView(R.id.tv_name);
        HeadImageView icon = holder.getView(R.id.iv_header);
        TextView content = holder.getView(R.id.tv_last_message);
        TextView unReadNum = holder.getView(R.id.tv_unread_number);
        TextView time = holder.getView(R.id.message_receive_time);

        //标题
        title.setText(data.getName());
        //图标
        icon.loadAvatar(data.getIcon());

        // Without a latest message, both the preview and the time are hidden, so stale text from a
        // reused row is not shown.
        if (data.getLatestMessage() != null) {
            content.setVisibility(View.VISIBLE);
            time.setVisibility(View.VISIBLE);
            //最后一条消息
            content.setText(data.getLatestMessage().getContent());
            //日期
            time.setText(RoomUiModelMapper.mapDate(data.getTimestamp()));
        } else {
            content.setVisibility(View.GONE);
            time.setVisibility(View.GONE);
        }

        //未读数
        if (TextUtils.isEmpty(data.getUnReadCount()) || Integer.valueOf(data.getUnReadCount()) == 0) {
            // Hidden when the count is empty or zero; text that is not an integer makes
            // Integer.valueOf throw.
            unReadNum.setVisibility(View.GONE);
        } else {
            // Badge shape follows the text length: "5" gets the round tip and "12" the rectangular
            // one.
            unReadNum.setText(data.getUnReadCount());
            unReadNum.setVisibility(View.VISIBLE);
            unReadNum.setBackgroundResource(
                    data.getUnReadCount().length() > 1 ?
                            R.drawable.drawable_number_rectange_tip :
                            R.drawable.drawable_number_tip);
        }
    }

    @Override
    public int getContentResId() {
        return R.layout.list_item_default;
    }

    @Override
    public void onItemClick(SystemMessage roomModel) {
        try {
            // Only an entry whose name equals this fixed title sends the trace event before
            // navigating.
            if ("家选看点".equals(roomModel.getName())) {
                IMUIClientImpl.getInstance().traceLog(context, "JX_IM_HIGHLIGHT", new HashMap<String, String>());
            }
            // A failure in tracing or routing is caught and printed, so the click does nothing
            // else.
            Router.parse(roomModel.getJumpLink()).call(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemDelete(SystemMessage roomModel) {
        try {
            // The server delete is not awaited; even if this call throws, the row is still removed
            // below.
            IntellijCall.create("MsgCenterManager", "deleteMsgType")
                    .put("code", roomModel.getCode())
                    .call();
        } catch (Exception e) {
            e.printStackTrace();
        }
        MessageListAdapter adapter = getAdapter();
        List<?> messageList = adapter.getData();
        // SystemMessage does not override equals, so indexOf finds this exact object only.
        int index = messageList.indexOf(roomModel);
        if (index >= 0) {
            messageList.remove(index);
            adapter.notifyItemRemoved(index);
        } else {
            // If the object is no longer in the list, the whole list is redrawn instead.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean isDeleteEnable() {
        // Reads the static flag, so every system-message row shares one setting.
        return SysMessageConfig.canDeleted;
    }
}
