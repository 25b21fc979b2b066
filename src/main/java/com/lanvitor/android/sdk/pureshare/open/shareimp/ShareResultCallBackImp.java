/*
 * Receives share results and, when built with a request code, sends the platform type and result
 * code back through Router.invokeCallback under the ShareResultKey names. It also tracks
 * successful TYPE_CIRCLE and TYPE_PHOTO shares, using the car id and URL that
 * ShareClickListenerImp caches in CacheDataUtil, and then clears that cache.
 */
package com.lanvitor.android.sdk.pureshare.open.shareimp;

import com.lanvitor.android.router.core.Router;
import com.lanvitor.android.sdk.pureshare.action.IShareResultCallBack;
import com.lanvitor.android.sdk.pureshare.model.ShareOperationType;
import com.lanvitor.android.sdk.pureshare.open.tool.BuryManager;
import com.lanvitor.android.sdk.pureshare.open.tool.CacheDataUtil;
import com.lanvitor.android.sdk.shareaction.model.ShareModel;

import java.util.HashMap;
import java.util.Map;

/**
 * 设置了 requestCode 时，通过 router 回调将分享结果返回给调用方
 */
public class ShareResultCallBackImp implements IShareResultCallBack {
    /**
     * -1 means no caller waits for a result. The no-argument constructor keeps it, and passing -1
     * explicitly behaves the same.
     */
    private int mRequestCode = -1;

    public ShareResultCallBackImp() {
    }

    public ShareResultCallBackImp(int requestCode) {
        this.mRequestCode = requestCode;
    }

    public int getRequestCode() {
        return mRequestCode;
    }

    @Override
    public void onShareSocialResult(ShareModel model, ShareOperationType type, int socialRequest) {
        if (mRequestCode != -1) {
            // Capacity 3 holds the two entries without resizing. The map carries the
            // ShareOperationType int and the raw result code.
            Map<String, Object> result = new HashMap<>(3);
            result.put(ShareResultKey.KEY_SHARE_PLATFORM, type.getType());
            result.put(ShareResultKey.KEY_SHARE_RESULT, socialRequest);

            // The request code routes the map back to the caller that registered it with Router.
            Router.invokeCallback(mRequestCode, result);
        }
        // Tracking runs whether or not a callback was sent. Only TYPE_CIRCLE and TYPE_PHOTO are tracked,
        // and only when socialRequest is SHARE_SUCCESS; other results leave the cached car id and URL in
        // place.
        int platformCode = type.getType();
        switch (platformCode) {
            case ShareOperationType.TYPE_CIRCLE:
                if (socialRequest == SHARE_SUCCESS) {
                    // SHARE_SUCCESS is unqualified and the class extends nothing, so it comes from
                    // IShareResultCallBack. The cache is read before it is cleared.
                    BuryManager.bury("share_channel_circle_success", CacheDataUtil.getCachedCarId(), CacheDataUtil.getCachedShareUrl());
                    CacheDataUtil.removeCachedCarId();
                    CacheDataUtil.removeCachedShareUrl();
                }
                break;
            case ShareOperationType.TYPE_PHOTO:
                if (socialRequest == SHARE_SUCCESS) {
                    BuryManager.bury("dfc_meitu_share_circle_success", CacheDataUtil.getCachedCarId(), CacheDataUtil.getCachedShareUrl());
                    CacheDataUtil.removeCachedCarId();
                    CacheDataUtil.removeCachedShareUrl();
                }
                break;
            default:
                break;
        }

    }

    /**
     * Keys of the map sent to Router.invokeCallback: the caller finds the platform int under
     * "sharePlatform" and the result code under "shareResult".
     */
    public interface ShareResultKey {
        String KEY_SHARE_PLATFORM = "sharePlatform";
        String KEY_SHARE_RESULT = "shareResult";
    }
}
