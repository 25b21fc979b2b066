package com.lanvitor.android.sdk.qichat.rhino_plugin;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import chat.rocket.common.model.RoomType;

import com.lanvitor.android.sdk.chat.rooms.RoomsManager;
import com.lanvitor.android.sdk.chat.ui.constant.SessionType;
import com.lanvitor.android.sdk.chat.ui.rooms.MapperUtils;
import com.lanvitor.android.sdk.chat.ui.rooms.RoomUiModelMapper;
import com.lanvitor.android.sdk.chat.ui.rooms.uimodel.RoomUiModel;
import com.lanvitor.android.sdk.chat.ui.uikit.business.session.activity.P2PActivity;
import com.lanvitor.android.sdk.chat.ui.uikit.business.session.adapter.MessageListAdapter;
import com.lanvitor.android.sdk.chat.ui.uikit.business.session.viewholder.MsgListViewHolderBase;
import com.lanvitor.android.sdk.chat.ui.uikit.common.ui.imageview.HeadImageView;
import com.lanvitor.android.sdk.chat.ui.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.lanvitor.android.sdk.chat.ui.utils.GsonUtils;

public class MsgListViewHolderRhnio extends MsgListViewHolderBase<RoomUiModel> {


    public MsgListViewHolderRhnio(MessageListAdapter adapter) {
        super(adapter);
    }

    @Override
    public int getContentResId() {
        return R.layout.rhino_item_msg_list;
    }

    @Override
    protected void convertView(BaseViewHolder holder, RoomUiModel item, int position) {
        TextView nameTV = holder.getView(R.id.tv_name);
        HeadImageView headIV = holder.getView(R.id.iv_header);
        TextView msgSummaryTV = holder.getView(R.id.tv_last_message);
        TextView unreadTV = holder.getView(R.id.tv_unread_number);
        TextView receiveTimeTV = holder.getView(R.id.message_receive_time);
        View newCarType = holder.getView(R.id.tv_new_car);
        View oldCarType = holder.getView(R.id.tv_old_car);
        TextView tv_plate_number = holder.getView(R.id.tv_plate_number);
        View viewDivider = holder.getView(R.id.view_divider);

        OrderEntity orderEntity = null;
        String extra = item.getExtra();
        if (!TextUtils.isEmpty(extra)) {
            try {
                orderEntity = GsonUtils.getGson().fromJson(extra, OrderEntity.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (orderEntity == null || !"order".equals(orderEntity.getType())) {
            nameTV.setText(item.getName());
            tv_plate_number.setVisibility(View.GONE);
            newCarType.setVisibility(View.GONE);
            oldCarType.setVisibility(View.GONE);
            viewDivider.setVisibility(View.GONE);
        } else {
            if (TextUtils.isEmpty(orderEntity.getInsurer()) && TextUtils.isEmpty(orderEntity.getPolicyHolder()) && TextUtils.isEmpty(orderEntity.getPlateNumber())) {
                nameTV.setText(item.getName());
                tv_plate_number.setVisibility(View.GONE);
                viewDivider.setVisibility(View.GONE);
            } else {
                tv_plate_number.setVisibility(View.VISIBLE);
                tv_plate_number.setText(orderEntity.getInsurer());
                if (!TextUtils.isEmpty(orderEntity.getPolicyHolder())) {
                    viewDivider.setVisibility(View.VISIBLE);
                    nameTV.setText(orderEntity.getPolicyHolder());
                } else if (!TextUtils.isEmpty(orderEntity.getPlateNumber())) {
                    viewDivider.setVisibility(View.VISIBLE);
                    nameTV.setText(orderEntity.getPlateNumber());
                } else {
                    viewDivider.setVisibility(View.GONE);
                    nameTV.setText("");
                }
            }
        }


        if (item.getLastMessage() != null) {
            msgSummaryTV.setVisibility(View.VISIBLE);
            receiveTimeTV.setVisibility(View.VISIBLE);
            MapperUtils.emojiText(msgSummaryTV, TextUtils.isEmpty(item.getLastMessage()) ? "暂无消息" : item.getLastMessage());
            receiveTimeTV.setText(RoomUiModelMapper.mapDate(item.getTimestamp()));
        } else {
            msgSummaryTV.setVisibility(View.GONE);
            receiveTimeTV.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(item.getUnread()) && Integer.valueOf(item.getUnread()) != 0) {
            unreadTV.setText(item.getUnread());
            unreadTV.setVisibility(View.VISIBLE);
            unreadTV.setBackgroundResource(item.getUnread().length() > 1 ? R.drawable.drawable_number_rectange_tip : R.drawable.drawable_number_tip);
        } else {
            unreadTV.setVisibility(View.INVISIBLE);
        }

        if (orderEntity != null) {
            if ("order".equals(orderEntity.getType())) {
                headIV.loadAvatar(item.getAvatar(), R.drawable.queqiao_order_avatar);
            } else if ("kefu".equals(orderEntity.getType())) {
                headIV.loadAvatar(item.getAvatar(), R.drawable.queqiao_kefu_avatar);
            }
        } else {
            headIV.loadAvatar(item.getAvatar());
        }
    }

    @Override
    public void onItemClick(RoomUiModel item) {
        SessionType sessionType = SessionType.PERSONAL_TYPE;
        if (item.getType() instanceof RoomType.Group) {
            sessionType = SessionType.GROUP;
        }
        String title = null;
        OrderEntity orderEntity = null;
        if (!TextUtils.isEmpty(item.getExtra())) {
            try {
                orderEntity = GsonUtils.getGson().fromJson(item.getExtra(), OrderEntity.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (orderEntity != null) {
            if ("order".equals(orderEntity.getType())) {
               title = "服务消息";
            } else if ("kefu".equals(orderEntity.getType())) {
               title = "客服消息";
            }
        }

        P2PActivity.start(context, item.getName().toString(), item.getId(), null, item.getType(), sessionType, null, title);
    }

    @Override
    public void onItemDelete(RoomUiModel item) {
        if (item != null) {
            RoomsManager.hideRoom(item.getId(), item.getType());
        }
    }

}
