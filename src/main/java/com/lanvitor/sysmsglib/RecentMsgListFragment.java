/*
 * Shows the recent message types for the current user, fetched from the system message service and
 * drawn through RecentMsgListAdapter over the shared msgList. Each successful response is written
 * to SPUtil as a cache, and a failed or bodyless response falls back to that cache. A fetch is
 * started by onResume, visibility changes, pull-to-refresh and every received-message event. The
 * refreshed flag stops onResume and the visibility callbacks from both fetching for one showing.
 * Clicking an item logs it, passes it through the SDK's interceptors, and then either marks the
 * type read or opens its message list.
 */
package com.lanvitor.sysmsglib;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanvitor.android.sdk.sdkbase.Sdk;
import com.lanvitor.sysmsglib.adapter.RecentMsgListAdapter;
import com.lanvitor.sysmsglib.entity.TypeEntity;
import com.lanvitor.sysmsglib.entity.TypeWrapperEntity;
import com.lanvitor.sysmsglib.network.ServiceAccessor;
import com.lanvitor.sysmsglib.util.SPUtil;
import com.lanvitor.widgets.niuxlistview.NiuXListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.ext.HttpFailureException;
import retrofit2.ext.bean.StdResponse;

/**
 * 最近新消息列表
 * <p>
 * 1. 使用缓存，请求失败时加载缓存 2. 空状态提示 3. 触发刷新情况：页面可见, 收到新消息
 *
 */
public class RecentMsgListFragment extends Fragment
        implements RecentMsgListAdapter.OnMsgClickListener, NiuXListView.INiuXListViewListener {

    // 根视图只创建一次, 重建时从原父布局移除后复用
    private View rootView;
    /**
     * Handed to the adapter once and only changed in place through clear and addAll, so the
     * adapter keeps seeing the current contents.
     */
    private List<TypeEntity> msgList = new ArrayList<>();
    private NiuXListView listView;
    private View footerView;
    private RecentMsgListAdapter adapter;
    /**
     * Set after a visible refresh and cleared on pause or on the skip branch of the visibility
     * callbacks; it lets only one of those paths fetch per showing.
     */
    private boolean refreshed = false;
    /**
     * Checked in updateListView so late network callbacks do not touch the views after
     * onDestroyView.
     */
    private boolean destroyed = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        destroyed = false;
        // initView runs only on the first inflate, so the adapter and list listeners are set up
        // once per fragment instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.msgsdk_fragment_recent_msg_list, null);
            initView();
        } else {
            // A view may only have one parent, so the kept root is detached from its old container
            // before it is returned for the new one.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
            SysMsgSdk.addSysMsgReceivedListener(msgReceivedListener);
        }
        return rootView;
    }

    /**
     * Left empty because paging is turned off in initView and again after each update.
     */
    @Override
    public void onLoadMore() {
    }

    private void initView() {
        // Registered here, again when the view is reused, and removed in onDestroyView.
        SysMsgSdk.addSysMsgReceivedListener(msgReceivedListener);

        footerView = View.inflate(getContext(), R.layout.msgsdk_footer, null);

        listView = (NiuXListView) rootView.findViewById(R.id.list);
        listView.setHeaderIcon(null);
        listView.setPullLoadEnable(false);
        listView.setEmptyHeaderHintText();

        adapter = new RecentMsgListAdapter(msgList);
        adapter.setOnMsgClickListener(this);
        listView.setAdapter(adapter);
        listView.setNiuXListViewListener(this);
        listView.setEmptyView(R.drawable.msgsdk_ic_empty, null, "暂无消息",
                2, null, null);

        listView.addFooterView(footerView);
    }


    @Override
    public void onRefresh() {
        requestTypeList();
    }

    @Override
    public void onResume() {
        super.onResume();

        refreshOnVisible();
    }

    @Override
    public void onPause() {
        super.onPause();

        refreshed = false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Example: onResume fetches and sets refreshed to true, then setUserVisibleHint(true)
        // arrives, takes the else branch and only resets the flag; a later hint with no resume in
        // between will fetch again.
        if (isVisibleToUser && !refreshed) {
            refreshOnVisible();
        } else {
            refreshed = false;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (!hidden && !refreshed) {
            refreshOnVisible();
        } else {
            refreshed = false;
        }
    }

    /**
     * Fetches the list, asks the SDK listener to update the badge, and records that this showing
     * has been refreshed.
     */
    private void refreshOnVisible() {
        requestTypeList();

        SysMsgSdk.getMsgSDKListener().onUpdateBadge();

        refreshed = true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // 视图销毁后, 之后的请求回调不再刷新列表
        destroyed = true;
        SysMsgSdk.removeReceivedListener(msgReceivedListener);
    }

    /**
     * Held in one field so the instance removed in onDestroyView is the same one that was added.
     */
    private final SysMsgSdk.SysMsgReceivedListener msgReceivedListener = new SysMsgSdk.SysMsgReceivedListener() {
        @Override
        public void onMessageReceived() {
            requestTypeList();
        }
    };

    private void requestTypeList() {
        String userId = SysMsgSdk.getMsgSDKListener().getUserId();
        String appName = Sdk.getHostInfo().getAppName();
        ServiceAccessor.getSysMsgService()
                .typeList(userId, appName, appName, null, false, false, null, null)
                .enqueue(new Callback<StdResponse<TypeWrapperEntity>>() {
            @Override
            public void onResponse(Call<StdResponse<TypeWrapperEntity>> call, Response<StdResponse<TypeWrapperEntity>> response) {
                // Retrofit gives a null body for non-success responses, so these go through
                // onFailure and the cache fallback.
                if (response.body() == null) {
                    onFailure(call, new HttpFailureException(response));
                    return;
                }
                // Null data or a null list becomes an empty list, and that empty list is also
                // cached, so the cache follows the last successful response.
                TypeWrapperEntity data = response.body().getData();
                List<TypeEntity> list;
                if (data == null || data.list == null) {
                    list = new ArrayList<>();
                } else {
                    // Arrays.asList gives a fixed-size view over the array; its items are copied
                    // into msgList below, so msgList stays resizable.
                    list = Arrays.asList(data.list);
                }
                SPUtil.setRecentMsgList(getContext(), list);
                msgList.clear();
                msgList.addAll(list);
                updateListView();
            }

            @Override
            public void onFailure(Call<StdResponse<TypeWrapperEntity>> call, Throwable t) {
                List<TypeEntity> cacheList = SPUtil.getRecentMsgList(getContext());
                // With no cache or an empty one, msgList keeps whatever it already held, and
                // updateListView still runs so the refresh indicator stops.
                if (cacheList != null && cacheList.size() > 0) {
                    msgList.clear();
                    msgList.addAll(cacheList);
                }
                updateListView();
            }
        });
    }

    private void updateListView() {
        // The adapter is null until initView runs, which covers requests started from a visibility
        // callback before the view exists.
        if (adapter == null || destroyed) {
            return;
        }

        adapter.notifyDataSetChanged();
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setPullLoadEnable(false);

        if (listView.getFooterViewsCount() == 1) {
            listView.addFooterView(footerView);
        }

        adapter.notifyDataSetChanged();

        // Example: a success with null data clears msgList to zero items, so the "暂无消息" empty view
        // is shown.
        if (msgList.size() == 0) {
            listView.showEmptyView();
        } else {
            listView.hideEmptyView();
        }
    }



    @Override
    public void onRecentMsgItemClick(View view, @Nullable TypeEntity entity) {
        if (entity == null) {
            return;
        }

        // 统计打点
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("MessageType", entity.name);
        SysMsgSdk.getMsgSDKListener().onLog(getContext(), "SC_MESSAGE_OPEN", hashMap);


        String typeCode = entity.code;
        // Interceptors run in order; the first that returns null marks this type read and stops
        // the click, and a non-null result is ignored and the loop goes on.
        for (SysMsgSdk.Interceptor interceptor : SysMsgSdk.getRecentMessageItemClickInterceptors()) {
            // 拦截器返回null表示该点击已被拦截
            if (interceptor.intercept(typeCode, entity) == null) {
                SysMsgSdk.markTypeMessagesRead(typeCode);
                return;
            }
        }
        boolean enableFilter = SysMsgSdk.isNeedShowFilter();
        String appName = Sdk.getHostInfo().getAppName();
        // Reached only when no interceptor returned null; the filter setting is read from the SDK
        // on each click.
        SysMsgSdk.openMsgList(getContext(), typeCode, appName, entity.name, enableFilter);
    }
}
