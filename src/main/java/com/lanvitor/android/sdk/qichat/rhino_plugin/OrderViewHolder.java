/*
 * Renders an order card in the chat list from the OrderEntity carried by a custom message and
 * follows the order's link when tapped. inflateContentView must run before bindContentView, which
 * dereferences the views it looks up. bindContentView caches the entity so onItemClick can reuse
 * it.
 */
package com.lanvitor.android.sdk.qichat.rhino_plugin;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lanvitor.android.router.core.Router;
import com.lanvitor.android.sdk.chat.model.IMMessage;
import com.lanvitor.android.sdk.chat.ui.uikit.business.session.viewholder.MsgViewHolderBase;
import com.lanvitor.android.sdk.chat.ui.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.lanvitor.android.sdk.chat.ui.uikit.common.util.sys.ScreenUtil;

public class OrderViewHolder extends MsgViewHolderBase {

    private View newCarType;
    private View oldCarType;
    private TextView tvPolicyHolder;
    private TextView tvInsurer;
    private TextView tvPlateNumber;
    private TextView tvBuyDate;

    /**
     * Set on bind and read by onItemClick; null until the first bind.
     */
    private OrderEntity customData;

    public OrderViewHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    public int getContentResId() {
        return R.layout.rhnio_item_msg_order;
    }

    @Override
    public void inflateContentView() {
        newCarType = findViewById(R.id.tv_new_car);
        oldCarType = findViewById(R.id.tv_old_car);
        tvPolicyHolder = (TextView) findViewById(R.id.tv_policy_holder);
        tvInsurer = (TextView) findViewById(R.id.tv_insurer);
        tvPlateNumber = (TextView) findViewById(R.id.tv_plate_number);
        tvBuyDate = (TextView) findViewById(R.id.tv_buy_date);
    }

    @Override
    public void bindContentView(IMMessage message) {
        // The cast assumes the custom data is an OrderEntity, as registered for "ORDER_TYPE";
        // other data throws ClassCastException.
        customData = (OrderEntity) message.getCustomMessage().getCustomData();
        // Only the exact value "new" shows the new-car view; any other value, including null,
        // shows the old-car one.
        if (TextUtils.equals("new", customData.getCarType())) {
            newCarType.setVisibility(View.VISIBLE);
            oldCarType.setVisibility(View.GONE);
        } else {
            newCarType.setVisibility(View.GONE);
            oldCarType.setVisibility(View.VISIBLE);
        }
        // An empty or null plate number or policy holder hides its row instead of showing blank
        // text.
        if (TextUtils.isEmpty(customData.getPlateNumber())) {
            tvPlateNumber.setVisibility(View.GONE);
        } else {
            tvPlateNumber.setVisibility(View.VISIBLE);
            tvPlateNumber.setText(customData.getPlateNumber());
        }
        if (TextUtils.isEmpty(customData.getPolicyHolder())) {
            tvPolicyHolder.setVisibility(View.GONE);
        } else {
            tvPolicyHolder.setVisibility(View.VISIBLE);
            tvPolicyHolder.setText(customData.getPolicyHolder());
        }
        tvBuyDate.setText(customData.getBuyDate());
        tvInsurer.setText(customData.getInsurer());

        // Width is the display width minus dip2px(32); the height -2 equals
        // ViewGroup.LayoutParams.WRAP_CONTENT, so height follows the content.
        int screen = ScreenUtil.getDisplayWidth() - ScreenUtil.dip2px(32);
        setLayoutParams(screen, -2, contentContainer);
    }

    @Override
    public boolean isShowHeadImage() {
        return false;
    }
    @Override
    public boolean isMiddleItem() {
        return true;
    }
    @Override
    public boolean shouldDisplayReceipt() {
        return false;
    }

    @Override
    public void onItemClick() {
        // Falls back to the message's data if a click arrives before any bind.
        if (customData == null) {
            customData = (OrderEntity) message.getCustomMessage().getCustomData();
        }
        String jumpUrl = customData.getOrderJumpLink();
        // An empty link makes the tap do nothing; routing exceptions are printed and do not
        // propagate out of the click.
        if (TextUtils.isEmpty(jumpUrl)) {
            return;
        }

        try {
            Router.parse(jumpUrl).call(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
