/*
 * Builds the message-settings screen as a RecyclerView with fixed positions: row 0 is a
 * notification-permission header, row 1 is a static tips row, and each later row is a switch for
 * one subscription group's parent. The system notification setting is checked in two places.
 * setSubscriptions uses it to fix the row count, where disabled notifications leave only the
 * header, and the header bind uses it again to choose its text and click behaviour. Toggling a
 * switch logs analytics, sends the new state to the settings service, and updates the model only
 * on success; otherwise the switch is reverted.
 */
package com.lanvitor.sysmsglib.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.lanvitor.android.sdk.sdkbase.AccountInfo;
import com.lanvitor.android.sdk.sdkbase.Sdk;
import com.lanvitor.android.utils.ToastUtil;
import com.lanvitor.sysmsglib.R;
import com.lanvitor.sysmsglib.SysMsgSdk;
import com.lanvitor.sysmsglib.entity.msgsettting.Subscription;
import com.lanvitor.sysmsglib.entity.msgsettting.Subscriptions;
import com.lanvitor.sysmsglib.network.ServiceAccessor;
import com.lanvitor.sysmsglib.ui.switchbutton.SwitchButton;
import com.lanvitor.sysmsglib.util.NotificationPageHelper;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.ext.HttpFailureException;
import retrofit2.ext.bean.StdResponse;

public class SettingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Held by reference; each group's parent backs one switch row, and the header lists the group
     * names.
     */
    private List<Subscriptions> subscriptions;
    private final int typeHeader = 1;
    private final int typeTips = 2;
    private final int typeSwitch = 3;
    /**
     * Cached by setSubscriptions. With notifications on, 3 groups give 5 rows (header, tips, 3
     * switches) and a null or empty list gives 1; with notifications off it is always 1. It stays
     * 0 until setSubscriptions runs.
     */
    private int itemCount = 0;
    private Context context;

    public SettingAdapter(Context context) {
        this.context = context;
    }

    public void setSubscriptions(List<Subscriptions> subscriptions) {
        this.subscriptions = subscriptions;

        // The permission is read only here for the count, so a change in system settings shows up
        // only after setSubscriptions is called again.
        if (NotificationManagerCompat.from(context).areNotificationsEnabled()) {
            this.itemCount = subscriptions == null || subscriptions.isEmpty() ? 1 : subscriptions.size() + 2;
        } else {
            this.itemCount = 1;
        }

        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Positions alone decide the type: 0 is the header, 1 is tips, and 2 onward are switches.
        if (position == 0) {
            return typeHeader;
        } else if (position == 1) {
            return typeTips;
        } else {
            return typeSwitch;
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == typeHeader) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.msgsdk_item_permission, parent, false);
            return new PermissionViewHolder(view);
        } else if (viewType == typeTips) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.msgsdk_item_subscription_tips, parent, false);
            return new TipsViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.msgsdk_item_subscription, parent, false);
            return new SwitchViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof PermissionViewHolder) {
            PermissionViewHolder headerHolder = (PermissionViewHolder) viewHolder;

            // Read again on every bind, so the header text can change on rebind even while the row
            // count stays the same.
            if (NotificationManagerCompat.from(context).areNotificationsEnabled()) {
                // When notifications are enabled the header is not clickable; clearing the
                // listener also removes one left by an earlier bind.
                headerHolder.layout.setOnClickListener(null);

                StringBuilder sb = new StringBuilder();
                // Builds the header sentence around the group names. For groups A and B it yields
                // "若关闭通知，您将错过A、B推送消息", which tells the user they would miss A and B push messages
                // if notifications were turned off.
                sb.append("若关闭通知，您将错过");
                if (subscriptions != null) {
                    for (int i = 0; i < subscriptions.size(); i++) {
                        sb.append(subscriptions.get(i).getName());
                        // The separator goes between names only, not after the last one.
                        if (i != subscriptions.size() - 1) {
                            sb.append("、");
                        }
                    }
                }
                sb.append("推送消息");

                headerHolder.tipsText.setText(sb);
                headerHolder.openText.setText("已开启");
                headerHolder.arrow.setVisibility(View.GONE);
                headerHolder.openText.setTextColor(Color.parseColor("#AFB2BA"));
            } else {
                // When notifications are off, a tap logs an event and hands off to
                // NotificationPageHelper.open.
                headerHolder.layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SysMsgSdk.getMsgSDKListener().onLog(context, "SC_MESSAGE_SETTING_TURN_ON", null);
                        NotificationPageHelper.open(context);
                    }
                });

                StringBuilder sb = new StringBuilder();
                // Same name join as above, inside a prompt that turning notifications on will push
                // these messages.
                sb.append("开启通知将为您推送");
                if (subscriptions != null) {
                    for (int i = 0; i < subscriptions.size(); i++) {
                        sb.append(subscriptions.get(i).getName());
                        if (i != subscriptions.size() - 1) {
                            sb.append("、");
                        }
                    }
                }
                sb.append("消息");

                headerHolder.tipsText.setText(sb);
                headerHolder.openText.setText("去开启");
                headerHolder.arrow.setVisibility(View.VISIBLE);
                headerHolder.openText.setTextColor(Color.parseColor("#FF571A"));
            }
        } else if (viewHolder instanceof SwitchViewHolder) {
            final SwitchViewHolder switchHolder = (SwitchViewHolder) viewHolder;
            // Subtracts the header and tips rows; for example, position 2 maps to group 0. Only
            // the group's parent is shown, and its children are ignored here.
            final Subscription subscription = subscriptions.get(position - 2).getParent();
            final String name = subscription.getName();

            // A row tap slides the switch to the opposite of the stored value; any request comes
            // from the checked-change listener.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final boolean delayedStateToSet = !subscription.getValue();
                    switchHolder.switchButton.slideToChecked(delayedStateToSet);
                }
            });
            switchHolder.switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
                    //analytics
                    HashMap<String, String> analytics = new HashMap<String, String>();
                    SysMsgSdk.MsgSDKListener msgListener = SysMsgSdk.getMsgSDKListener();
                    analytics.put("MessageType", name);
                    analytics.put("Turn", (isChecked ? "1" : "0"));
                    msgListener.onLog(context, "SC_MESSAGE_SETTING_SWITCH", analytics);

                    // Skips the request when the switch already matches the model, which also
                    // stops a revert made by onFailure from sending again if it reaches this
                    // listener.
                    if (subscription.getValue() == isChecked) {
                        //不发请求
                        return;
                    }

                    updateSubscription(subscription.getCode(), isChecked, new Callback<StdResponse<Void>>() {
                        @Override
                        public void onResponse(Call<StdResponse<Void>> call, Response<StdResponse<Void>> response) {
                            if (!response.isSuccessful()) {
                                // Sends a non-2xx reply through the failure path so the switch is
                                // reverted.
                                onFailure(call, new HttpFailureException(response));
                                return;
                            }
                            ToastUtil.show(isChecked ? "已开启" : "已关闭");
                            // Updates the model only on a 2xx reply; an error status goes to
                            // onFailure, as does a failure body, which the converter rejects.
                            subscription.setValue(isChecked);
                            // Rebinding refreshes every switch from the updated model.
                            notifyDataSetChanged();
                        }

                        @Override
                        public void onFailure(Call<StdResponse<Void>> call, Throwable t) {
                            ToastUtil.show(context.getString(R.string.network_request_failed_please_retry));
                            // Restores the previous switch position; the model still holds that
                            // state.
                            buttonView.setChecked(!isChecked);
                        }
                    });

                }
            });

            switchHolder.titleText.setText(name);
            // The switch is set from the stored value with the callback-free setter after the
            // listener is attached, so binding does not count as a user toggle.
            switchHolder.switchButton.setCheckedWithoutCallback(subscription.getValue());
        }

    }

    /**
     * The user id and app name are read at send time; the state goes as 1 or 0 and the call runs
     * asynchronously.
     */
    private void updateSubscription(String code, boolean newState, Callback<StdResponse<Void>> cb) {
        AccountInfo accountInfo = Sdk.getLazyPattern().getAccountInfo();
        String appName = Sdk.getHostInfo().getAppName();

        ServiceAccessor.getSettingsService()
                .modifyMessageSubscribeSettings(accountInfo.getUserId(), appName, code, newState ? 1 : 0).enqueue(cb);
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }


    /**
     * The tips row shows its layout as inflated; nothing is bound into it.
     */
    class TipsViewHolder extends RecyclerView.ViewHolder {

        public TipsViewHolder(View view) {
            super(view);
        }

    }

    class SwitchViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        SwitchButton switchButton;

        public SwitchViewHolder(View view) {
            super(view);
            titleText = (TextView) view.findViewById(R.id.tv_setting_title);
            switchButton = (SwitchButton) view.findViewById(R.id.sb_switch);
        }

    }

    /**
     * Holds the header's clickable container, message text, status text and arrow, which
     * onBindViewHolder switches between the enabled and disabled looks.
     */
    class PermissionViewHolder extends RecyclerView.ViewHolder {
        View layout;
        TextView tipsText;
        TextView openText;
        View arrow;

        public PermissionViewHolder(View view) {
            super(view);
            layout = view.findViewById(R.id.layout_permission_item);
            tipsText = (TextView) view.findViewById(R.id.tv_permission_tips);
            openText = (TextView) view.findViewById(R.id.tv_permission_open);
            arrow = view.findViewById(R.id.right_arrow);
        }

    }
}
