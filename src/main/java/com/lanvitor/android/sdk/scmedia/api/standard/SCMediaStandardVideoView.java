/*
 * Extends the base video view with a full-size controller overlay and an optional connectivity
 * broadcast receiver. Each constructor stores the context, then builds the controller, adds it as
 * a child and sets it as the media controller. setNetworkListener replaces any earlier receiver
 * with a new one registered for connectivity changes, and detaching from the window unregisters
 * it. Cache-space queries are passed on to SCCacheUtils with the same stored context.
 */
package com.lanvitor.android.sdk.scmedia.api.standard;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.lanvitor.android.sdk.scmedia.api.standard.receiver.NetworkReceiver;
import com.lanvitor.android.sdk.scmedia.api.util.SCCacheUtils;
import com.lanvitor.android.sdk.scmedia.api.widget.SCMediaVideoView;

/**
 * 播放器类
 */

public class SCMediaStandardVideoView extends SCMediaVideoView {

    protected SCMediaControllerView mControllerView;
    /**
     * The receiver is registered and unregistered through this context, so it must stay the same
     * object for the life of the view.
     */
    protected Context mContext;
    /**
     * Null whenever no receiver is registered, and both unregister paths test it before calling
     * unregisterReceiver.
     */
    protected NetworkReceiver mReceiver;
    protected NetworkReceiver.NetworkChangeListener mNetworkListener;

    public SCMediaStandardVideoView(Context context) {
        super(context);
        mContext = context;
        initController(context);
    }

    public SCMediaStandardVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initController(context);
    }

    public SCMediaStandardVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initController(context);
    }

    /**
     * 初始化控制台
     *
     * @param context
     */
    private void initController(Context context) {
        // MATCH_PARENT in both directions makes the controller cover the whole video area as an
        // overlay.
        mControllerView = new SCMediaControllerView(context);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(mControllerView, params);

        this.setMediaController(mControllerView);
    }

    /**
     * 注册切换视频网络状态监听器
     *
     * @param listener 监听器
     */
    public synchronized void setNetworkListener(NetworkReceiver.NetworkChangeListener listener) {
        // Unregistering the previous receiver first means repeated calls leave at most one
        // receiver registered, and the lock keeps two threads from racing on this field.
        if (mReceiver != null) {
            mContext.unregisterReceiver(mReceiver);
            mReceiver = null;
        }

        mNetworkListener = listener;

        // The receiver is built with the listener just stored, so a later call is needed to change
        // which listener gets network changes.
        mReceiver = new NetworkReceiver(mNetworkListener);
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        mContext.registerReceiver(mReceiver, filter);
    }

    /**
     * 获取缓存剩余大小
     *
     * @param callback callback 回调函数,thread
     */
    public void getSurplusSize(String cacheDir, SCCacheUtils.ResultCallback<Long> callback) {
        // The result is not returned here; it reaches the caller only through the callback.
        SCCacheUtils.getSurplusSize(mContext, cacheDir, callback);
    }

    public SCMediaControllerView getControllerView(){
        return mControllerView;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Android throws if a receiver is unregistered twice, so the null check and reset make a
        // second detach, or a detach with no listener set, do nothing.
        if (mReceiver != null) {
            mContext.unregisterReceiver(mReceiver);
            mReceiver = null;
        }
    }

    //设置播放地址
    @Override
    public void setVideoURI(Uri uri) {
        super.setVideoURI(uri);
    }

    //销毁播放器
    @Override
    public void release() {
        super.release();
    }

}
