/*
 * Shows a vertically paged feed of short videos that starts from the video id in the launching
 * intent and grows one detail request at a time through PreviewPresenter. The first load (type 0)
 * adds the entry video and at once asks for the next (type 2); reaching the last page while moving
 * forward asks for another next video, and pull-to-refresh (type 1) inserts the previous one at
 * the top. Pager callbacks start and stop the PreviewVideo in each page's view holder. The share
 * and download buttons fetch share data, then share or save the video with progress shown in a
 * dialog.
 */
package com.lanvitor.apps.rhino.features.shortvideo.preview;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvitor.android.sdk.fcprompt.toast.FCToast;
import com.lanvitor.android.zeus.Zeus;
import com.lanvitor.apps.rhino.R;
import com.lanvitor.apps.rhino.common.util.CommonUtil;
import com.lanvitor.apps.rhino.features.shortvideo.HotVideoConfig;
import com.lanvitor.apps.rhino.features.shortvideo.base.BaseActivity;
import com.lanvitor.apps.rhino.features.shortvideo.manager.CopyDialogManager;
import com.lanvitor.apps.rhino.features.shortvideo.manager.VideoDownloadManager;
import com.lanvitor.apps.rhino.features.shortvideo.preview.bean.PreviewVideoData;
import com.lanvitor.apps.rhino.features.shortvideo.preview.bean.VideoInfoBean;
import com.lanvitor.apps.rhino.features.shortvideo.preview.bean.VideoShareData;
import com.lanvitor.apps.rhino.features.shortvideo.preview.receiver.NetBroadcastReceiver;
import com.lanvitor.apps.rhino.features.shortvideo.preview.recycler.OnPagerListener;
import com.lanvitor.apps.rhino.features.shortvideo.preview.recycler.PreviewAdapter;
import com.lanvitor.apps.rhino.features.shortvideo.preview.recycler.ViewPagerLayoutManager;
import com.lanvitor.apps.rhino.features.shortvideo.preview.view.PreviewVideo;
import com.lanvitor.apps.rhino.features.shortvideo.preview.view.ProgressDialog;
import com.lanvitor.apps.rhino.features.shortvideo.utils.BuryUtils;
import com.lanvitor.apps.rhino.features.shortvideo.utils.FileUtils;
import com.lanvitor.apps.rhino.features.shortvideo.utils.ShareUtils;
import com.lanvitor.lib.maket.copydialog.BaseShareDialog;

import java.util.ArrayList;
import java.util.List;

public class PreviewActivity extends BaseActivity<PreviewPresenter> implements View.OnClickListener, PreviewView {

    private RecyclerView previewRecycler;
    private PreviewAdapter adapter;
    private VideoInfoBean currentVideo;
    /**
     * Page index last reported by onPagerSelected; clicks, playback and pause/resume all look up
     * the view holder at this index.
     */
    private int position;
    private int videoId;
    /**
     * Which action started the share-data request: 1 shares, 3 downloads, 2 downloads and then
     * shows the copy dialog.
     */
    private int shareType;
    /**
     * Type of the newest detail request: 0 first load, 1 previous video, 2 next video.
     */
    private int requestType;
    /**
     * Direction of the last released swipe; true means toward later videos.
     */
    private boolean isNext = true;
    /**
     * Set when a next-video request returns nothing, so arriving at the bottom again does not
     * restart playback; a backward swipe clears it.
     */
    private boolean reachedEnd;
    private VideoShareData shareData;
    private ViewPagerLayoutManager layoutManager;
    private VideoDownloadManager downloadManager;
    private SwipeRefreshLayout refreshLayout;
    private ProgressDialog progressDialog;
    /**
     * Loaded videos in page order: next videos are appended and previous ones inserted at index 0;
     * handed to the adapter by setNewData.
     */
    private List<VideoInfoBean> videoInfoList = new ArrayList<>();
    /**
     * Id of the video on screen; refresh and share requests are made relative to it.
     */
    private int currentVideoId;
    private NetBroadcastReceiver netReceiver;


    @Override
    protected PreviewPresenter createPresenter() {
        return new PreviewPresenter(this);
    }


    /**
     * The id travels as the "videoId" extra that initData reads.
     */
    public static void createActivity(Context context, int videoId) {
        Intent intent = new Intent(context, PreviewActivity.class);
        intent.putExtra("videoId", videoId);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutID() {
        return R.layout.lib_activity_preview;
    }

    @Override
    public void init() {
        // initViews creates the layout manager, adapter, refresh layout and download manager that
        // bindListeners attaches to, so it has to run first.
        initViews();
        registerNetReceiver();
        initData();
        bindListeners();

    }

    private void registerNetReceiver() {
        // Captured once, so the listener retries only if the screen opened while offline.
        boolean curNetworkAvailable = CommonUtil.isNetworkAvailable(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        netReceiver = new NetBroadcastReceiver();
        registerReceiver(netReceiver, filter);
        netReceiver.setListener(new NetBroadcastReceiver.NetChangeListener() {
            @Override
            public void onChangeListener(boolean status) {
                Log.d("PreviewActivity", "onChangeListener: status = " + status);
                // Retries the first load when the network returns after an offline start and
                // nothing has loaded yet; once a video is in the list, reconnects trigger nothing.
                // It sends whatever requestType currently holds.
                if (!curNetworkAvailable && status && videoInfoList.size() == 0) {
                    mPresenter.getVideoDetailData(HotVideoConfig.appType, videoId, requestType);
                }
            }
        });
    }

    private void initViews() {
        previewRecycler = findViewById(R.id.rv_preview);
        adapter = new PreviewAdapter(new ArrayList<>());
        layoutManager = new ViewPagerLayoutManager(this, OrientationHelper.VERTICAL);
        ImageView wx = findViewById(R.id.iv_preview_share_wx);
        ImageView download = findViewById(R.id.iv_preview_download);
        refreshLayout = findViewById(R.id.swl_preview_refresh);
        progressDialog = new ProgressDialog(this);
        wx.setOnClickListener(Zeus.newEventDelegate(this));
        download.setOnClickListener(Zeus.newEventDelegate(this));
        previewRecycler.setAdapter(adapter);
        previewRecycler.setLayoutManager(layoutManager);
        adapter.bindToRecyclerView(previewRecycler);

        downloadManager = new VideoDownloadManager();
    }

    private void initData() {
        requestType = 0;
        // -1 when the intent has no "videoId"; the request below is still sent with it.
        videoId = getIntent().getIntExtra("videoId", -1);
        if (!CommonUtil.isNetworkAvailable(this)) {
            // The toast only warns; the request is sent anyway, and the network receiver retries
            // it when connectivity returns.
            FCToast.toast(this, "网络不可用", 0, 0);
        }
        mPresenter.getVideoDetailData(HotVideoConfig.appType, videoId, requestType);
    }

    private void bindListeners() {
        layoutManager.setOnViewPagerListener(new OnPagerListener() {
            @Override
            public void onInitComplete() {
                Log.d("setOnViewPagerListener", "onInitComplete: ");
                // Expects the list to hold at least one video by the time the pager is laid out;
                // page 0 starts playing.
                currentVideo = videoInfoList.get(0);
                currentVideoId = currentVideo.getVideo().getVideoId();
                playCurrentVideo();
            }

            @Override
            public void onPagerRelease(boolean isNext, int position) {
                Log.d("setOnViewPagerListener", "onPagerRelease: isNext = " + isNext + " position = " + position);
                // Kept for the next onPagerSelected, which uses it to decide whether to load more.
                PreviewActivity.this.isNext = isNext;
                // After moving backward the end is no longer the page just seen, so the next
                // forward arrival at the bottom plays again.
                if (PreviewActivity.this.isNext == false) {
                    reachedEnd = false;
                }
                // Stops the video on the page being left before another page starts.
                PreviewVideo childAt = ((BaseViewHolder) previewRecycler.findViewHolderForLayoutPosition(position)).getView(R.id.pv_video);
                childAt.stop();
            }

            @Override
            public void onPagerSelected(int position, boolean isBottom) {

                Log.d("setOnViewPagerListener", "onPagerSelected: position = " + position + " isBottom = " + isBottom);
                PreviewActivity.this.position = position;
                // Example: with three videos loaded, a forward swipe onto index 2 is the bottom,
                // so index 2 plays and a type 2 request asks for the video after it.
                if (PreviewActivity.this.isNext && isBottom) {//上滑到底部，请求下一个视频
                    requestType = 2;
                    currentVideo = videoInfoList.get(position);
                    currentVideoId = currentVideo.getVideo().getVideoId();
                    // After an empty next response the last page is not restarted on each bottom
                    // arrival, but the request is still sent, so a newly available video is
                    // appended.
                    if (!reachedEnd) {
                        playCurrentVideo();
                    }
                    mPresenter.getVideoDetailData(HotVideoConfig.appType, currentVideoId, requestType);
                } else {
                    //往回滑动时不再可以获取列表
                    currentVideo = adapter.getData().get(PreviewActivity.this.position);
                    currentVideoId = currentVideo.getVideo().getVideoId();
                    playCurrentVideo();
                }
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.rl_back_preview) {
                    PreviewActivity.this.finish();
                }
            }
        });

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Offline, the spinner stops and a toast shows, but the previous-video request
                // below is still sent.
                if (!CommonUtil.isNetworkAvailable(PreviewActivity.this)) {
                    FCToast.toast(PreviewActivity.this, "网络不可用", 0, 0);
                    refreshLayout.setRefreshing(false);
                }
                requestType = 1;
                // Asks for the video before the one on screen; onLoadDataSuccess inserts the
                // result at index 0.
                mPresenter.getVideoDetailData(HotVideoConfig.appType, currentVideoId, requestType);
            }
        });

        CopyDialogManager.getInstance().setOnListener(new CopyDialogManager.OnShareClickListener() {
            @Override
            public void onClick(BaseShareDialog.ShareResult shareResult) {
                // Puts the dialog's text on the clipboard; for shareType 2, WeChat is then opened
                // so the user can paste it.
                ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData text = ClipData.newPlainText("描述", shareResult.getContent());
                if (clipboardManager != null) {
                    clipboardManager.setPrimaryClip(text);
                }
                if (shareType == 2) {
                    ShareUtils.openWeChat(PreviewActivity.this);
                }
            }
        });
        downloadManager.setOnDownloadListener(new VideoDownloadManager.OnVideoDownloadListener() {
            @Override
            public void onStart() {
                progressDialog.show();
            }

            @Override
            public void onProgress(float progress) {
                // Progress is cut to a whole percent, so 42.7 shows as 42%.
                progressDialog.setText("正保存到相册...\n" + (int) progress + "%");
            }

            @Override
            public void onComplete(String videoPath) {
                progressDialog.setText("保存成功");
                progressDialog.dismiss(100);
                // The saved file goes to FileUtils.moveVideoToDCIM; for shareType 2 the copy
                // dialog follows unless the screen is closing.
                FileUtils.moveVideoToDCIM(PreviewActivity.this, videoPath);
                FCToast.toast(PreviewActivity.this, "保存成功", 0, 0);
                if (shareType == 2 && !isFinishing()) {
                    CopyDialogManager.getInstance().showDialog(PreviewActivity.this, shareData, shareType);
                }
            }

            @Override
            public void onError() {
                progressDialog.setText("下载失败");
                progressDialog.dismiss(100);
                FCToast.toast(PreviewActivity.this, "保存失败", 0, 0);
            }
        });
    }


    /**
     * 获取视频详情成功
     *
     * @param videoData
     * @param type 请求时的类型
     */
    @Override
    public void onLoadDataSuccess(PreviewVideoData videoData, int type) {
        // Each response routes on the type of its own request; requestType may have changed since.
        refreshLayout.setRefreshing(false);
        VideoInfoBean videoInfoBean = videoData.getVideoPreviewInfo();
        // Type 0 adds the entry video and at once requests the one after it, so a second page is
        // ready for the first swipe.
        if (type == 0) {//刚进入页面
            // A null first result is not added, so the list stays empty.
            if (videoInfoBean == null) {
                return;
            }
            videoInfoList.add(videoInfoBean);
            adapter.setNewData(videoInfoList);
            requestType = 2;
            mPresenter.getVideoDetailData(HotVideoConfig.appType, videoId, requestType);
        } else if (type == 1) {//下拉刷新
            refreshLayout.setRefreshing(false);
            if (videoInfoBean != null) {//获取到数据
                // Inserting at index 0 shifts every loaded video down one page.
                videoInfoList.add(0, videoInfoBean);//插入到第一条
                adapter.setNewData(videoInfoList);
            } else {
                FCToast.toast(this, "这是第一条视频，您可\n以上滑查看更多视频", 0, 0);
            }
        } else if (type == 2) {//上滑获取下一个视频数据
            if (videoInfoBean != null) {//获取到数据
                // Appends the next video as a new last page.
                adapter.addData(videoInfoBean);
            } else {
                // An empty next response marks the end, which onPagerSelected checks before
                // replaying the last page.
                reachedEnd = true;
                FCToast.toast(this, "这已经是最后一条了", 0, 0);
            }
        }
    }

    @Override
    public void onLoadShareDataSuccess(VideoShareData shareBean) {
        // A null share result is dropped, so no share or download starts.
        if (shareBean == null) return;
        shareData = shareBean;
        // Case 1 shares at once; cases 2 and 3 first save the current video, only when it has a
        // URL. Each case logs a tracking event with the video id and share URL.
        switch (shareType) {
            case 1:
                ShareUtils.shareVideo(PreviewActivity.this, shareData);
                BuryUtils.bury(getContext(), "SY_VIDEO_DETAIL_SHARE_WECHAT", currentVideoId, shareData.getShareUrl());
                break;
            case 2:
                if (currentVideo.getVideo().getVideoUrl() != null) {
                    downloadManager.saveVideo(currentVideo.getVideo().getVideoUrl());
                    BuryUtils.bury(getContext(), "SY_VIDEO_DETAIL_SHARE_TIMELINE", currentVideoId, shareData.getShareUrl());
                }
                break;
            case 3:
                if (currentVideo.getVideo().getVideoUrl() != null) {
                    downloadManager.saveVideo(currentVideo.getVideo().getVideoUrl());
                    BuryUtils.bury(getContext(), "SY_VIDEO_DETAIL_SHARE_DOWNLOAD", currentVideoId, shareData.getShareUrl());
                }
                break;
        }
    }

    /**
     * 获取视频详情失败，或分享信息失败
     *
     * @param resultCode
     */
    @Override
    public void onLoadDataFailed(int resultCode) {
        // Failures only log their code: 1000 from a detail request, 1001 from a share request.
        Log.d("PreviewActivity", "onLoadDataFailed: code = " + resultCode);
    }


    /**
     * 分享等
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Reads the video at the current pager position; nothing happens while the adapter is empty.
        if (adapter.getData().isEmpty()) {
            return;
        }
        // Example: on page 2, the video at index 2 becomes currentVideoId and its share data is
        // fetched for channel "wxpy" (share) or "photo" (download).
        currentVideoId = adapter.getData().get(position).getVideo().getVideoId();
        if (id == R.id.iv_preview_share_wx) {
            shareType = 1;
            mPresenter.getShareData(HotVideoConfig.appType, currentVideoId, "wxpy");
        } else if (id == R.id.iv_preview_download) {
            shareType = 3;
            mPresenter.getShareData(HotVideoConfig.appType, currentVideoId, "photo");
        }
    }

    private void playCurrentVideo() {
        // The holder is null while that page is not laid out, and then nothing plays.
        BaseViewHolder holder = (BaseViewHolder) previewRecycler.findViewHolderForLayoutPosition(position);
        if (holder != null) {
            PreviewVideo childAt = holder.getView(R.id.pv_video);
            childAt.start(currentVideo.getVideo().getVideoUrl(), currentVideoId);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the page on screen when the activity leaves the foreground; onResume restarts the
        // same page.
        BaseViewHolder holder = (BaseViewHolder) previewRecycler.findViewHolderForLayoutPosition(position);
        if (holder != null) {
            PreviewVideo childAt = holder.getView(R.id.pv_video);
            childAt.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        BaseViewHolder holder = (BaseViewHolder) previewRecycler.findViewHolderForLayoutPosition(position);
        if (holder != null) {
            PreviewVideo childAt = holder.getView(R.id.pv_video);
            childAt.start();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Unregisters the receiver registered in init.
        unregisterReceiver(netReceiver);
    }
}
