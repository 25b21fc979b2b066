/*
 * Shows one type of system message as a pull-to-refresh list fetched from the message service in
 * pages of 20. The type arrives through the fragment arguments in onCreate, the views are built in
 * onCreateView, and the first fetch and marking the type read happen on lazy init. Refresh
 * replaces msgList and load-more appends to it, and both keep lastMessageId pointing at the last
 * loaded message as the paging cursor. Each response ends in finishLoading, which updates the list
 * unless the view has been destroyed.
 */
package com.lanvitor.sysmsglib;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvitor.android.sdk.sdkbase.Sdk;
import com.lanvitor.android.supportfragment.SupportFragment;
import com.lanvitor.android.utils.ToastUtil;
import com.lanvitor.sysmsglib.adapter.MsgListAdapter;
import com.lanvitor.sysmsglib.entity.MsgEntity;
import com.lanvitor.sysmsglib.entity.MsgWrapperEntity;
import com.lanvitor.sysmsglib.entity.TypeEntity;
import com.lanvitor.sysmsglib.network.ServiceAccessor;
import com.lanvitor.widgets.niuxlistview.NiuXListView;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.ext.bean.StdResponse;

public class NewMsgListFragment extends SupportFragment implements NiuXListView.INiuXListViewListener {
    /**
     * Paging cursor for load-more: the messageId of the last item in msgList, or null when the
     * list is empty.
     */
    private Long lastMessageId;
    private boolean destroyed = false; // 当前页面是否销毁
    private TypeEntity typeEntity;
    private NiuXListView listView;
    private MsgListAdapter adapter;
    /**
     * The adapter is given this same list instance, so the callbacks change it in place and then
     * notify the adapter instead of replacing it.
     */
    private List<MsgEntity> msgList = new ArrayList<>();
    private View loadingView;
    private ImageView emptyIconView;
    private TextView emptyTextView;

    private View footerView; // lv footerview

    /**
     * The type is stored under the "typeEntity" key that onCreate reads back.
     */
    public static Fragment newInstance(TypeEntity typeEntity) {
        Bundle args = new Bundle();
        args.putSerializable("typeEntity", typeEntity);
        Fragment fragment = new NewMsgListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Reset here because the same fragment instance can get a new view after onDestroyView has
        // set the flag.
        destroyed = false;
        View contentView = inflater.inflate(R.layout.msgsdk_fragment_new_msg_list, null);
        listView = (NiuXListView) contentView.findViewById(R.id.listview);
        loadingView = contentView.findViewById(R.id.ll_loading_view);
        emptyIconView = (ImageView) contentView.findViewById(R.id.iv_empty_icon);
        emptyTextView = (TextView) contentView.findViewById(R.id.tv_empty_txt);
        // initView needs listView and the empty-state views found above, plus typeEntity from
        // onCreate, so it runs last.
        initView();
        return contentView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            typeEntity = (TypeEntity) args.getSerializable("typeEntity");
        }
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // Requests the first page, then marks the whole type read in the SDK without waiting for
        // the response.
        onRefresh();
        markTypeRead();
    }

    @Override
    public void onRefresh() {
        String userId = SysMsgSdk.getMsgSDKListener().getUserId();
        // A null cursor asks for the first page of 20.
        ServiceAccessor.getSysMsgService()
                .msgList(userId, Sdk.getHostInfo().getAppName(), typeEntity.code, null, 20, true)
                .enqueue(new Callback<StdResponse<MsgWrapperEntity>>() {
                    @Override
                    public void onResponse(Call<StdResponse<MsgWrapperEntity>> call,
                                           Response<StdResponse<MsgWrapperEntity>> response) {
                        if (response.body() == null || response.body().getData() == null) {
                            finishLoading(false);
                            return;
                        }
                        MsgWrapperEntity wrapper = response.body().getData();
                        // Old items are cleared only once a usable body has arrived, so a failed
                        // or empty reply leaves the previous list on screen.
                        msgList.clear();
                        boolean enableLoadMore = false;
                        if (wrapper.list != null) {
                            for (int i = 0; i < wrapper.list.size(); i++) {
                                msgList.add(wrapper.list.get(i));
                            }
                            // A full page means more may exist: 20 items turn load-more on and
                            // hide the footer, while 7 items turn it off and show the footer.
                            enableLoadMore = (wrapper.list.size() >= 20);
                        }
                        finishLoading(enableLoadMore);
                        // Runs after the list is filled, so the cursor becomes the messageId of
                        // the newest last item, for example the 20th.
                        updateLastMessageId();
                    }

                    @Override
                    public void onFailure(Call<StdResponse<MsgWrapperEntity>> call, Throwable t) {
                        // Load-more stays off after a failed refresh; only an unknown host shows a
                        // toast, and other errors are silent.
                        finishLoading(false);
                        if (t instanceof UnknownHostException) {
                            ToastUtil.show("网络异常");
                        }
                    }
                });
    }

    @Override
    public void onLoadMore() {
        String userId = SysMsgSdk.getMsgSDKListener().getUserId();
        // Continues from lastMessageId, the last item already shown.
        ServiceAccessor.getSysMsgService()
                .msgList(userId, Sdk.getHostInfo().getAppName(), typeEntity.code, lastMessageId, 20,
                        true)
                .enqueue(new Callback<StdResponse<MsgWrapperEntity>>() {
                    @Override
                    public void onResponse(Call<StdResponse<MsgWrapperEntity>> call,
                                           Response<StdResponse<MsgWrapperEntity>> response) {
                        if (response.body() == null || response.body().getData() == null) {
                            // A missing body keeps load-more enabled, so pulling again retries
                            // with the same cursor.
                            finishLoading(true);
                            updateLastMessageId();
                            return;
                        }
                        MsgWrapperEntity wrapper = response.body().getData();
                        boolean enableLoadMore = false;
                        if (wrapper.list != null) {
                            for (int i = 0; i < wrapper.list.size(); i++) {
                                msgList.add(wrapper.list.get(i));
                            }
                            enableLoadMore = (wrapper.list.size() >= 20);
                        }
                        // Same cursor update as updateLastMessageId, done here before
                        // finishLoading.
                        if (msgList == null || msgList.size() == 0) {
                            lastMessageId = null;
                        } else {
                            lastMessageId = msgList.get(msgList.size() - 1).messageId;
                        }
                        finishLoading(enableLoadMore);
                    }

                    @Override
                    public void onFailure(Call<StdResponse<MsgWrapperEntity>> call, Throwable t) {
                        // A failure also keeps load-more enabled and recomputes the unchanged
                        // cursor.
                        finishLoading(true);
                        updateLastMessageId();
                    }
                });
    }

    private void finishLoading(boolean enableLoadMore) {
        // Network callbacks can arrive after the view is destroyed; this guard stops them from
        // touching the old views.
        if (listView == null || destroyed) {
            return;
        }
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setPullLoadEnable(enableLoadMore);
        // The footer is shown only when there is nothing more to load.
        setFooterVisible(!enableLoadMore); // 没有更多数据时显示 footer
        adapter.notifyDataSetChanged();

        // loadingView is visible only while msgList is empty, after either a refresh or a
        // load-more.
        if (msgList.size() == 0) {
            loadingView.setVisibility(View.VISIBLE);
        } else {
            loadingView.setVisibility(View.INVISIBLE);
        }
    }

    private void markTypeRead() {
        SysMsgSdk.markTypeMessagesRead(typeEntity.code);
    }

    private void updateLastMessageId() {
        if (msgList == null || msgList.size() == 0) {
            lastMessageId = null;
        } else {
            lastMessageId = msgList.get(msgList.size() - 1).messageId;
        }
    }

    private void setFooterVisible(boolean show) {
        if (show) {
            // The footer is added only when the list reports exactly one footer, while removal is
            // unconditional.
            if (listView.getFooterViewsCount() == 1) {
                listView.addFooterView(footerView);
            }
        } else {
            listView.removeFooterView(footerView);
        }
    }

    public void initView() {
        // Inflated once per view creation and added at the end of the list; finishLoading later
        // removes it or adds it back.
        footerView = View.inflate(getContext(), R.layout.msgsdk_footer, null);

        listView.setHeaderIcon(null);
        // Load-more stays off until a response brings a full page.
        listView.setPullLoadEnable(false);
        listView.setEmptyHeaderHintText();

        adapter = new MsgListAdapter(getContext(), msgList, typeEntity.name);
        listView.setAdapter(adapter);
        listView.setNiuXListViewListener(this);
        listView.addFooterView(footerView);

        SysMsgSdk.MsgSDKListener msgSDKListener = SysMsgSdk.getMsgSDKListener();
        // With no listener or no UI config, the empty-state icon and text stay as the layout
        // defines them.
        if (msgSDKListener != null && msgSDKListener.getUiConfig() != null) {
            UiConfig uiConfig = msgSDKListener.getUiConfig();
            // 设置没有消息时的空态图标、文案
            emptyIconView.setImageResource(uiConfig.getMsgTabEmptyImgId());
            emptyTextView.setText(uiConfig.getMsgTabEmptyTxt());
        }
    }

    @Override
    public void onDestroyView() {
        // Set before super so that callbacks finishing afterwards are ignored by finishLoading.
        destroyed = true;
        super.onDestroyView();
    }
}
