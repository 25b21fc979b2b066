/*
 * Shows the user's profile page and sends row taps to other screens. onCreateView inflates the
 * layout, keeps references to the name, avatar and address-hint views, and gives all seven rows
 * one shared click listener; onItemClick dispatches on the tapped row's id. Each onResume starts
 * three asynchronous loads: user info from the router storage service (avatar and nickname), the
 * address list (shows the add-address hint and dot only when it is empty), and the
 * customer-service room id kept in messageInfo. The customer-service row opens the chat only after
 * that room id has arrived.
 */
package com.lanvitor.apps.rhino.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lanvitor.android.router.core.Callback;
import com.lanvitor.android.router.core.RouteIntent;
import com.lanvitor.android.router.core.Router;
import com.lanvitor.android.sdk.mobstat.lib.MobStat;
import com.lanvitor.android.zeus.Zeus;
import com.lanvitor.apps.rhino.R;
import com.lanvitor.apps.rhino.common.constant.URLConstant;
import com.lanvitor.apps.rhino.common.network.RetrofitCallBack;
import com.lanvitor.apps.rhino.common.network.RetrofitClient;
import com.lanvitor.apps.rhino.common.network.address.AddressInfo;
import com.lanvitor.apps.rhino.common.network.message.MessageInfo;
import com.lanvitor.apps.rhino.common.util.PageUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.MineClickListener;

/**
 * mine profile fragment: provide settings info
 */
public class MineFragment extends Fragment {

    private TextView nameView;
    private ImageView avatarView;
    private TextView addressAddView;
    private View addressDotView;

    /**
     * Null until a room-id request succeeds; a failed request keeps whatever value was there
     * before.
     */
    private MessageInfo messageInfo;

    public MineFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_mine_2, container, false);
        bindViews(view);

        return view;

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the page when the user returns from the pages opened
        // here.
        loadUserInfo();
        loadAddressList();
        loadRoomId();
    }

    /**
     * load user info from router service
     */
    private void loadUserInfo() {
        Map<String, Object> params = new HashMap<>();
        params.put("key", "userInfo");
        // Reads the stored "userInfo" entry through the router; the reply's "data" map is expected
        // to carry a JSON object string under "value".
        Router.parse(RouteIntent.createWithParams("su_storage", "get", params)).call(getActivity(), new Callback() {
            @Override
            public void onResult(Map<String, Object> result) {
                Object data = result.get("data");
                if (data != null && data instanceof Map) {
                    String value = (String) ((Map) data).get("value");
                    Gson gson = new Gson();
                    // Gson turns the JSON string into a plain Map; a null value yields a null map,
                    // which showUserInfo ignores.
                    Map userInfo = gson.fromJson(value, Map.class);
                    showUserInfo(userInfo);
                }
            }
        });


    }

    private void showUserInfo(Map userInfo) {
        if (userInfo == null) {
            return;
        }
        Object urlData = userInfo.get("headimgurl");
        // Only String values are used; a missing or non-string field leaves that view as it was.
        if (urlData != null && urlData instanceof String) {
            Glide.with(getActivity())
                    .load(urlData)
                    .into(avatarView);
        }
        Object nameData = userInfo.get("nickname");
        if (nameData != null && nameData instanceof String) {
            nameView.setText((String) userInfo.get("nickname"));
        }
    }

    /**
     * bind views
     */
    private void bindViews(View v) {
        nameView = (TextView) v.findViewById(R.id.tv_mine_name);
        avatarView = (ImageView) v.findViewById(R.id.iv_mine_avatar);

        addressAddView = (TextView) v.findViewById(R.id.tv_mine_address_add);
        addressDotView = v.findViewById(R.id.view_mine_address_pot);

        RelativeLayout rlUserDetail = (RelativeLayout) v.findViewById(R.id.rl_user_detail);
        RelativeLayout rlMineAchievement = (RelativeLayout) v.findViewById(R.id.rl_mine_achievement);
        RelativeLayout rlMineAddress = (RelativeLayout) v.findViewById(R.id.rl_mine_address);
        RelativeLayout rlMineCustomer = (RelativeLayout) v.findViewById(R.id.rl_mine_customer);
        RelativeLayout rlMineOpinion = (RelativeLayout) v.findViewById(R.id.rl_mine_opinion);
        RelativeLayout rlMineSetting = (RelativeLayout) v.findViewById(R.id.rl_mine_setting);
        RelativeLayout rlMineBankCard = (RelativeLayout) v.findViewById(R.id.rl_mine_bank_card);

        // Every row gets the same listener instance, so what a tap does depends on the view id
        // switched on in onItemClick.
        rlUserDetail.setOnClickListener(Zeus.newEventDelegate(itemClickListener));
        rlMineAchievement.setOnClickListener(Zeus.newEventDelegate(itemClickListener));
        rlMineAddress.setOnClickListener(Zeus.newEventDelegate(itemClickListener));
        rlMineCustomer.setOnClickListener(Zeus.newEventDelegate(itemClickListener));
        rlMineOpinion.setOnClickListener(Zeus.newEventDelegate(itemClickListener));
        rlMineSetting.setOnClickListener(Zeus.newEventDelegate(itemClickListener));
        rlMineBankCard.setOnClickListener(Zeus.newEventDelegate(itemClickListener));//银行卡
    }

    /**
     * Field initializers run when the object is constructed, before onCreateView calls bindViews,
     * so this listener already exists when bindViews attaches it even though it is declared
     * further down.
     */
    private View.OnClickListener itemClickListener = new MineClickListener(this);

    private void onItemClick(View view){
        switch (view.getId()) {
            case R.id.rl_user_detail:
                // user detail information
                PageUtil.startWebView(getActivity(), URLConstant.PERSONAL_URL);
                break;

            case R.id.rl_mine_achievement:
                // performance
                MobStat.onEvent("DJXN_MINE_ACHIEVEMENT_C");
                PageUtil.startWebView(getActivity(), URLConstant.PERFORMANCE_URL);
                break;

            case R.id.rl_mine_address:
                // address manage
                MobStat.onEvent("DJXN_MINE_ADDR_MANAGE_C");
                PageUtil.startWebView(getActivity(), URLConstant.ADDRESS_URL);
                break;

            case R.id.rl_mine_customer:
                // contact customer service
                MobStat.onEvent("DJXN_MINE_CONN_SERVICE_C");
                // Until loadRoomId has stored a MessageInfo, tapping this row only records the
                // event and opens nothing.
                if (messageInfo != null) {
                    Map<String,Object> params = new HashMap<>();
                    params.put("roomId", messageInfo.getRoomId());
                    params.put("title", "客服消息");
                    PageUtil.startPage(getActivity(), "QiaChatGroup", "open", params);
                }
                break;

            case R.id.rl_mine_opinion:
                // The feedback page is opened with no parameters.
                PageUtil.startPage(getActivity(), "DioFeedback", "open", null);

                break;

            case R.id.rl_mine_setting:
                // app settings
                openSettings();
                break;
            case R.id.rl_mine_bank_card:
                // bank card
                PageUtil.startWebView(getActivity(), URLConstant.CARD_URL);
                break;
            default:
                break;
        }
    }

    /**
     * load address information and set the visible of address add symbol
     */
    private void loadAddressList() {
        RetrofitClient.getInstance().getAddressList(new RetrofitCallBack() {
            @Override
            public void onSuccess(Object data) {
                // The success payload is cast to a list of AddressInfo.
                handleAddresses((List<AddressInfo>) data);
            }

            @Override
            public void onFailure(Throwable t) {
                // A failed request hides the hint, the same as when addresses exist.
                setAddressVisible(false);
            }

            private void handleAddresses(List<AddressInfo> dataAddresses) {
                // For example, an empty or null list passes true and shows the hint and dot; a
                // list of two addresses passes false and hides both.
                if (dataAddresses != null && dataAddresses.size() > 0) {
                    setAddressVisible(false);
                } else {
                    setAddressVisible(true);
                }
            }
        });
    }

    /**
     * True means the user has no saved address, which makes the add hint and its dot visible.
     */
    private void setAddressVisible(boolean addressHasNone){
        if (addressHasNone) {
            addressAddView.setVisibility(View.VISIBLE);
            addressDotView.setVisibility(View.VISIBLE);
        } else {
            addressAddView.setVisibility(View.GONE);
            addressDotView.setVisibility(View.GONE);
        }
    }

    /**
     * load the customer service room id
     */
    private void loadRoomId() {
        RetrofitClient.getInstance().getRoomId(new RetrofitCallBack() {
            @Override
            public void onSuccess(Object data) {
                // The success payload is cast to MessageInfo and kept for the customer-service
                // row.
                handleMessageInfo((MessageInfo) data);
            }

            @Override
            public void onFailure(Throwable t) {

            }

            private void handleMessageInfo(MessageInfo info) {
                // Each successful reply overwrites the earlier value, even when the new payload is
                // null.
                messageInfo = info;
            }
        });
    }

    private void openSettings() {
        Intent intent = new Intent(getActivity(), SettingActivity.class);
        startActivity(intent);
    }

    // entry point for the click listener class
    public static void callOnItemClick(MineFragment fragment, View view) {
        // Lets the row listener reach the private dispatch method.
        fragment.onItemClick(view);
    }


}
