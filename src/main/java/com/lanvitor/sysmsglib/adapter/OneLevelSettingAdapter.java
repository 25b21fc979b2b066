/*
 * Flattens grouped subscription settings into one RecyclerView list: each group's parent becomes a
 * header row and is followed by a switch row for every child, or by one synthetic switch row when
 * the group has none. Toggling a switch logs an analytics event and then sends the new state to
 * the settings service. The shared subscription model is updated only when the reply succeeds,
 * which then rebinds the list; on failure the switch is turned back. setSubscriptions must run
 * before any rows appear, because the list stays null and the count stays 0 until then.
 */
package com.lanvitor.sysmsglib.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.lanvitor.sysmsglib.ui.switchbutton.Configuration;
import com.lanvitor.sysmsglib.ui.switchbutton.SwitchButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.ext.HttpFailureException;
import retrofit2.ext.bean.StdResponse;

public class OneLevelSettingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Flattened rows in display order, with parents marked by setParent(true); positions here are
     * the adapter positions.
     */
    private List<Subscription> subscriptions;
    private final int typeHeader = 1;
    /**
     * Returned for parent rows; every other row gets typeSwitch.
     */
    private final int typeTips = 2;
    private final int typeSwitch = 3;
    private Context context;
    /**
     * Used as the switch's on-colour in every SwitchViewHolder, so it must be a string that
     * Color.parseColor accepts.
     */
    private final String switchColor;

    public OneLevelSettingAdapter(Context context, String switchColor) {
        this.context = context;
        // A null or empty argument falls back to the built-in colour string.
        this.switchColor = TextUtils.isEmpty(switchColor) ? "#14DB67" : switchColor;
    }

    /**
     * Rebuilds the whole list. For example, group A with children a1 and a2, plus group B with no
     * children, gives [A, a1, a2, B, B'], where B' copies B's code, name and value.
     */
    public void setSubscriptions(List<Subscriptions> subscriptions) {
        this.subscriptions = new ArrayList<>();

        for (Subscriptions subscription : subscriptions) {
            final Subscription parent = subscription.getParent();
            // Marks the caller's parent object itself as a header, so getItemViewType treats it as
            // a tips row.
            parent.setParent(true);
            this.subscriptions.add(parent);

            List<Subscription> subList = subscription.getSub();
            // A group with no children still gets one switch row, built from the parent's code,
            // name and state, so a childless group can still be toggled.
            if (subList.size() == 0) {
                Subscription embedInnerSub = new Subscription();
                embedInnerSub.setCode(parent.getCode());
                embedInnerSub.setName(parent.getName());
                embedInnerSub.setValue(parent.getValue());
                this.subscriptions.add(embedInnerSub);
            } else {
                this.subscriptions.addAll(subList);
            }
        }
        // A full refresh is needed because the entire list was replaced.
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        if (subscriptions.get(position).isParent()) {
            return typeTips;
        } else {
            return typeSwitch;
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == typeTips) {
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
        // Dispatches on the holder class that onCreateViewHolder chose for this position's view
        // type.
        if (viewHolder instanceof TipsViewHolder) {
            ((TipsViewHolder) viewHolder).tipsText.setText(subscriptions.get(position).getName());
        } else if (viewHolder instanceof SwitchViewHolder) {
            final SwitchViewHolder switchHolder = (SwitchViewHolder) viewHolder;
            final Subscription subscription = subscriptions.get(position);
            final String name = subscription.getName();

            // A tap on the row asks the switch to slide to the opposite of the stored value rather
            // than of the switch's drawn state; any request is made from the checked-change
            // listener below.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final boolean delayedStateToSet = !subscription.getValue();
                    switchHolder.switchButton.slideToChecked(delayedStateToSet);
                }
            });
            // Listeners are set again on every bind because holders are recycled and each closure
            // captures this position's subscription and name.
            switchHolder.switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
                    //analytics
                    HashMap<String, String> analytics = new HashMap<String, String>();
                    SysMsgSdk.MsgSDKListener msgListener = SysMsgSdk.getMsgSDKListener();
                    analytics.put("MessageType", name);
                    analytics.put("Turn", (isChecked ? "1" : "0"));
                    // The event is logged for every checked change, before the no-change check
                    // below.
                    msgListener.onLog(context, "SC_MESSAGE_SETTING_SWITCH", analytics);

                    // When the switch matches the stored value, no request is sent; if onFailure's
                    // revert reaches this listener, it stops here, because the reverted state
                    // equals the unchanged model.
                    if (subscription.getValue() == isChecked) {
                        //不发请求
                        return;
                    }

                    updateSubscription(subscription.getCode(), isChecked, new Callback<StdResponse<Void>>() {
                        @Override
                        public void onResponse(Call<StdResponse<Void>> call, Response<StdResponse<Void>> response) {
                            if (!response.isSuccessful()) {
                                // A non-2xx reply is routed through onFailure so the switch is put
                                // back the same way as for a network error.
                                onFailure(call, new HttpFailureException(response));
                                return;
                            }
                            ToastUtil.show(isChecked ? "已开启" : "已关闭");
                            // Updates the model only on a 2xx reply; an error status goes to
                            // onFailure, as does a failure body, which the converter rejects.
                            subscription.setValue(isChecked);
                            // Rebinding makes every row show the new stored value.
                            notifyDataSetChanged();
                        }

                        @Override
                        public void onFailure(Call<StdResponse<Void>> call, Throwable t) {
                            ToastUtil.show(context.getString(R.string.network_request_failed_please_retry));
                            // Puts the switch back to its prior position; the model was never
                            // changed, so it still holds that state.
                            buttonView.setChecked(!isChecked);
                        }
                    });

                }
            });

            switchHolder.titleText.setText(name);
            // The switch is set from the stored value with the callback-free setter after the
            // listener is attached, so binding is not treated as a user toggle.
            switchHolder.switchButton.setCheckedWithoutCallback(subscription.getValue());
        }

    }

    /**
     * Reads the current account's user id and the host app name at call time and sends the state
     * as 1 or 0; enqueue makes the call asynchronous, and cb receives the result.
     */
    private void updateSubscription(String code, boolean newState, Callback<StdResponse<Void>> cb) {
        AccountInfo accountInfo = Sdk.getLazyPattern().getAccountInfo();
        String appName = Sdk.getHostInfo().getAppName();

        ServiceAccessor.getSettingsService()
                .modifyMessageSubscribeSettings(accountInfo.getUserId(), appName, code, newState ? 1 : 0).enqueue(cb);
    }

    @Override
    public int getItemCount() {
        // Returns 0 until setSubscriptions has built the list.
        return subscriptions == null ? 0 : subscriptions.size();
    }

    class TipsViewHolder extends RecyclerView.ViewHolder {
        TextView tipsText;

        public TipsViewHolder(View view) {
            super(view);
            tipsText = (TextView) view.findViewById(R.id.tips);
            tipsText.setTextColor(view.getResources().getColor(R.color.color_5E5E66));
        }

    }

    class SwitchViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        SwitchButton switchButton;

        public SwitchViewHolder(View view) {
            super(view);
            titleText = (TextView) view.findViewById(R.id.tv_setting_title);
            switchButton = (SwitchButton) view.findViewById(R.id.sb_switch);
            Configuration cfg = switchButton.getConfiguration();
            // The configured colour is applied once per holder, when the holder is created.
            cfg.setOnColor(Color.parseColor(switchColor));
            switchButton.setConfiguration(cfg);
        }

    }
}
