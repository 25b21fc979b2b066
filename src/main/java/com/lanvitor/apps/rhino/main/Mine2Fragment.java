/*
 * Shows the user's avatar and nickname, shows or hides an add-address hint, and sends taps on the
 * profile rows to web pages, routed pages or the settings activity. Views are bound once in
 * onCreateView. Each onResume starts three separate asynchronous loads: user info from router
 * storage, the address list, and the customer-service room id. The room id is kept in messageInfo,
 * and the customer-service row opens nothing until that load has succeeded. Every row tap goes
 * through one listener into handleClick, which switches on the view id.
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
import com.lanvitor.apps.rhino.main.user.UserInfoManger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的fragment
 */
public class Mine2Fragment extends Fragment {

    private TextView nameView;
    private ImageView avatarView;
    /**
     * Null until loadRoomId first succeeds; a failed load leaves any earlier value in place.
     */
    private MessageInfo messageInfo;
    private TextView addressAddView;
    /**
     * Shown and hidden together with addressAddView by setAddressVisible.
     */
    private View addressDotView;

    /**
     * 点击事件分发入口，由点击监听器调用
     */
    public static void dispatchClick(Mine2Fragment fragment, View view) {
        // Forwards to the private handleClick; the anonymous clickListener below calls this.
        fragment.handleClick(view);
    }

    /**
     * Every clickable row shares this single listener, which passes the fragment on so clicks
     * arrive back in handleClick through dispatchClick (MineClickListener takes only MineFragment).
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            dispatchClick(Mine2Fragment.this, view);
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_mine_2, container, false);
        // Binding happens before the view is returned, so the view fields are set before onResume
        // starts the loads that write to them.
        bindViews(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from settings or a web page refreshes the name,
        // avatar and address hint.
        loadUserInfo();
        loadAddressList();
        loadRoomId();
    }

    /**
     * 加载用户信息
     */
    private void loadUserInfo() {
        // Asks the su_storage route for the key userInfo; the callback expects a data map holding
        // a JSON string under value.
        Map params = new HashMap<>();
        params.put("key", "userInfo");
        Router.parse(RouteIntent.createWithParams("su_storage", "get", params))
                .call(getActivity(), new Callback() {
                    @Override
                    public void onResult(Map<String, Object> map) {
                        Object data = map.get("data");
                        if (data != null && data instanceof Map) {
                            // Gson parses the JSON string into a generic Map, e.g.
                            // {"nickname":"abc"} gives a map whose nickname key maps to "abc".
                            String userValue = (String) ((Map) data).get("value");
                            Map userMap = new Gson().fromJson(userValue, Map.class);
                            showUserInfo(userMap);
                        }
                    }
                });
    }

    /**
     * 显示用户头像和姓名
     */
    private void showUserInfo(Map userInfo) {
        // Gson returns null for a null JSON string, so a missing stored value ends here.
        if (userInfo == null) {
            return;
        }
        Object avatar = userInfo.get("headimgurl");
        // Each field is applied only when present and a String, so a partial profile updates just
        // the fields it has.
        if (avatar != null && avatar instanceof String) {
            Glide.with(getActivity()).load(avatar).into(avatarView);
        }
        Object nickname = userInfo.get("nickname");
        if (nickname != null && nickname instanceof String) {
            nameView.setText((String)userInfo.get("nickname"));
        }
    }

    /**
     * 绑定头像姓名和地址
     */
    private void bindViews(View view) {
        nameView = (TextView) view.findViewById(R.id.tv_mine_name);
        avatarView = (ImageView) view.findViewById(R.id.iv_mine_avatar);
        addressAddView = (TextView) view.findViewById(R.id.tv_mine_address_add);
        addressDotView = view.findViewById(R.id.view_mine_address_pot);
        RelativeLayout userDetailLayout = (RelativeLayout) view.findViewById(R.id.rl_user_detail);
        RelativeLayout achievementLayout = (RelativeLayout) view.findViewById(R.id.rl_mine_achievement);
        RelativeLayout addressLayout = (RelativeLayout) view.findViewById(R.id.rl_mine_address);
        RelativeLayout customerLayout = (RelativeLayout) view.findViewById(R.id.rl_mine_customer);
        RelativeLayout opinionLayout = (RelativeLayout) view.findViewById(R.id.rl_mine_opinion);
        RelativeLayout settingLayout = (RelativeLayout) view.findViewById(R.id.rl_mine_setting);
        RelativeLayout bankCardLayout = (RelativeLayout) view.findViewById(R.id.rl_mine_bank_card);
        // All seven rows register a delegate built from the same clickListener.
        userDetailLayout.setOnClickListener(Zeus.newEventDelegate(clickListener));
        achievementLayout.setOnClickListener(Zeus.newEventDelegate(clickListener));
        addressLayout.setOnClickListener(Zeus.newEventDelegate(clickListener));
        customerLayout.setOnClickListener(Zeus.newEventDelegate(clickListener));
        opinionLayout.setOnClickListener(Zeus.newEventDelegate(clickListener));
        settingLayout.setOnClickListener(Zeus.newEventDelegate(clickListener));
        bankCardLayout.setOnClickListener(Zeus.newEventDelegate(clickListener));
    }

    /**
     * 分发点击
     */
    private void handleClick(View view) {
        // Ids not listed fall to default and do nothing.
        switch (view.getId()) {
            // 个人信息
            case R.id.rl_user_detail:
                PageUtil.startWebView(getActivity(), URLConstant.PERSONAL_URL);
                break;

            // 个人业绩
            case R.id.rl_mine_achievement:
                // Only the achievement, address and customer-service rows record a MobStat event
                // before acting.
                MobStat.onEvent("DJXN_MINE_ACHIEVEMENT_C");
                PageUtil.startWebView(getActivity(), URLConstant.PERFORMANCE_URL);
                break;

            // 地址管理
            case R.id.rl_mine_address:
                MobStat.onEvent("DJXN_MINE_ADDR_MANAGE_C");
                PageUtil.startWebView(getActivity(), URLConstant.ADDRESS_URL);
                break;

            // 银行卡
            case R.id.rl_mine_bank_card:
                // The user token is joined onto CARD_URL with no separator added.
                PageUtil.startWebView(getActivity(), URLConstant.CARD_URL + UserInfoManger.getToken());
                break;

            // 联系客服
            case R.id.rl_mine_customer:
                MobStat.onEvent("DJXN_MINE_CONN_SERVICE_C");
                // The event above is recorded even when no room id has loaded yet, in which case
                // the tap opens nothing.
                if (messageInfo != null) {
                    Map<String, Object> params = new HashMap<>();
                    params.put("roomId", messageInfo.getRoomId());
                    params.put("title", "客服消息");
                    PageUtil.startPage(getActivity(), "QiaChatGroup", "open", params);
                }
                break;

            // 用户反馈
            case R.id.rl_mine_opinion:
                // The feedback page is opened with no parameters.
                PageUtil.startPage(getActivity(), "DioFeedback", "open", null);
                break;

            // 设置页面
            case R.id.rl_mine_setting:
                openSettings();
                break;

            default:
                break;
        }
    }

    /**
     * 加载地址列表
     */
    private void loadAddressList() {
        // The list only decides whether the add-address hint is shown.
        RetrofitClient.getInstance().getAddressList(new RetrofitCallBack() {
            @Override
            public void onSuccess(Object object) {
                // The result object is cast, unchecked, to a list of AddressInfo.
                handleAddressList((List<AddressInfo>) object);
            }

            @Override
            public void onFailure(Throwable t) {
                // A failed request hides the hint, the same as a non-empty list.
                setAddressVisible(false);
            }

            /**
             * 处理地址列表
             */
            public void handleAddressList(List<AddressInfo> addressList){
                // A null or empty list shows the hint; e.g. 0 addresses make it visible, 2
                // addresses hide it.
                if (addressList != null && addressList.size() > 0) {
                    setAddressVisible(false);
                } else {
                    setAddressVisible(true);
                }
            }
        });
    }

    /**
     * 设置是否可见
     */
    private void setAddressVisible(boolean isVisible){
        if (isVisible) {
            addressAddView.setVisibility(View.VISIBLE);
            addressDotView.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so hidden views take no layout space.
            addressAddView.setVisibility(View.GONE);
            addressDotView.setVisibility(View.GONE);
        }
    }
    /**
     * Fetches the customer-service room info; on success the fragment keeps it for the
     * customer-service row.
     */
    private void loadRoomId() {
        RetrofitClient.getInstance().getRoomId(new RetrofitCallBack() {
            @Override
            public void onSuccess(Object object) {
                MessageInfo messageInfo = (MessageInfo) object;
                storeMessageInfo(messageInfo);
            }

            // Failure is ignored, so any earlier messageInfo stays in use.
            @Override
            public void onFailure(Throwable t) {
            }

            /**
             * 存储消息
             */
            public void storeMessageInfo(MessageInfo info){
                // Writes the fragment's field, not the onSuccess local of the same name.
                messageInfo = info;
            }
        });
    }

    /**
     * 打开用户设置
     */
    private void openSettings() {
        // Opens SettingActivity within this app.
        Intent intent = new Intent(getActivity(), SettingActivity.class);
        startActivity(intent);
    }
}
