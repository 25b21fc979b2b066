/*
 * Shows a three-column grid of the videos in one subject, identified by the item id passed in the
 * arguments, and pages through them from the network ten at a time. Each time the fragment becomes
 * visible it refreshes from page one. If that happens before the view exists, pendingLoad carries
 * the request into onCreateView. Pull-to-refresh restarts at page one, and scrolling to the end
 * loads the next page. Tapping a video records an event and opens its preview.
 */
package com.lanvitor.apps.rhino.features.shortvideo.hot.subject;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanvitor.apps.rhino.R;
import com.lanvitor.apps.rhino.features.shortvideo.HotVideoConfig;
import com.lanvitor.apps.rhino.features.shortvideo.hot.adapter.VideoSubjectAdapter;
import com.lanvitor.apps.rhino.features.shortvideo.hot.bean.VideoBean;
import com.lanvitor.apps.rhino.features.shortvideo.hot.bean.VideoListData;
import com.lanvitor.apps.rhino.features.shortvideo.hot.recommend.RecommendActivity;
import com.lanvitor.apps.rhino.features.shortvideo.network.HotVideoNetHelper;
import com.lanvitor.apps.rhino.features.shortvideo.preview.PreviewActivity;
import com.lanvitor.apps.rhino.features.shortvideo.utils.BuryUtils;
import com.lanvitor.fengche.fcnetwork.res.ResponseError;
import com.lanvitor.fengche.fcnetwork.res.StandSCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频专题列表界面
 */
public class SubjectFragment extends Fragment {

    public static final String KEY_ITEM_ID = "item_id";
    private View rootView;

    private int itemId;
    private RecyclerView recyclerView;
    private VideoSubjectAdapter adapter;
    /**
     * Next page to request. It is reset to 1 before every refresh and advanced after every
     * successful response.
     */
    private int pageIndex = 1;
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Mirrors the adapter's list after each successful load; it stays null until the first one.
     */
    public List<VideoBean> mVideoData;
    /**
     * Set when the fragment becomes visible and cleared when it is hidden or when the load starts,
     * so one visibility change triggers at most one refresh.
     */
    private boolean pendingLoad;

    /**
     * The title goes under the "title" key only when non-null; nothing in this class reads it
     * back.
     */
    public static SubjectFragment newInstance(int itemId, String title) {
        SubjectFragment sessionFragment = new SubjectFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_ITEM_ID, itemId);
        if (title != null) {
            bundle.putString("title", title);
        }
        sessionFragment.setArguments(bundle);
        return sessionFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.d("SubjectFragment", "onCreateView: " + this);
        rootView = inflater.inflate(R.layout.lib_fragment_video_type, container, false);
        RecommendActivity activity = (RecommendActivity) getActivity();

        // Views and adapter must exist before listeners are attached and before loadIfPending
        // touches them, and itemId must be read before any load uses it.
        initViews();
        readArguments();
        setListeners();
        loadIfPending();
        return rootView;
    }

    private void loadIfPending() {
        if (pendingLoad) {
            pendingLoad = false;
            pageIndex = 1;
            loadVideos(true);
        }
    }

    /**
     * With an attached activity a visible fragment reloads at once; without one, the flag waits
     * for onCreateView.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.d("SubjectFragment", "setUserVisibleHint: isVisibleToUser = " + isVisibleToUser + "   " + this);
        RecommendActivity activity = (RecommendActivity) getActivity();
        if (isVisibleToUser) {
            pendingLoad = true;
            if (activity != null) {
                loadIfPending();
            }
        } else {
            pendingLoad = false;
        }
    }

    private void initViews() {
        recyclerView = rootView.findViewById(R.id.rv_video_type);
        swipeRefreshLayout = rootView.findViewById(R.id.srl_refresh);
        adapter = new VideoSubjectAdapter(new ArrayList<VideoBean>());
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        // Shown whenever the list is empty, for example after a refresh that returned no items.
        adapter.setEmptyView(R.layout.lib_empty_layout, recyclerView);
    }

    private void readArguments() {
        if (getArguments() != null) {
            itemId = getArguments().getInt(KEY_ITEM_ID);
        }
    }

    private void setListeners() {

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads from the fragment's own adapter field rather than the callback parameter;
                // null entries are ignored.
                VideoBean videoInfo = SubjectFragment.this.adapter.getData().get(position);
                if (videoInfo != null) {
                    BuryUtils.bury(getActivity(), "SY_VIDEO_LIST_DETAIL", videoInfo.getVideoId());
                    PreviewActivity.createActivity(getActivity(), videoInfo.getVideoId());
                }
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageIndex = 1;
                loadVideos(true);
            }
        });

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Uses the current pageIndex without resetting it, so it asks for the page after
                // the last successful one.
                loadVideos(false);
            }
        }, recyclerView);
    }

    private void loadVideos(final boolean refresh) {
        // Example: the first refresh requests page 1 with size 10; on success pageIndex becomes 2,
        // so the next load-more asks for page 2.
        HotVideoNetHelper.getInstance().getVideoList(HotVideoConfig.appType, itemId, "", "", "", pageIndex, 10, new StandSCallback<VideoListData>() {
            @Override
            public void onSuccess(VideoListData response) {
                Log.d("SubjectFragment", "onSuccess: ");
                // The refresh spinner is stopped on success and also on failure.
                swipeRefreshLayout.setRefreshing(false);
                List<VideoBean> data = response.getItems();
                if (refresh) {
                    // A null or empty result still replaces the list with an empty one, which
                    // brings up the empty view.
                    if (data == null || data.size() == 0) {
                        adapter.setNewData(new ArrayList<VideoBean>());
                    } else {
                        adapter.setNewData(data);
                    }
                } else {
                    // A non-empty page is appended and loading is marked complete. A null or empty
                    // page ends paging so no further load-more requests fire.
                    if (data != null && data.size() > 0) {
                        adapter.addData(response.getItems());
                        adapter.loadMoreComplete();
                    } else {
                        adapter.loadMoreEnd();
                    }
                }
                // This runs for every success, including a load-more that returned nothing.
                pageIndex++;
                mVideoData = adapter.getData();
            }

            @Override
            public void onFailed(ResponseError error) {
                Log.d("SubjectFragment", "onFailed: ");
                swipeRefreshLayout.setRefreshing(false);
                // A failed refresh keeps the current list. A failed load-more is marked as failed
                // with pageIndex unchanged, so a retry asks for the same page.
                if (!refresh) {
                    adapter.loadMoreFail();
                }
            }
        });
    }
}
