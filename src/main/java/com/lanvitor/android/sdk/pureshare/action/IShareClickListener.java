package com.lanvitor.android.sdk.pureshare.action;

import com.lanvitor.android.sdk.pureshare.ShareCarViewContainer;
import com.lanvitor.android.sdk.pureshare.model.ShareOperationType;

/**
 * 分享面板各个分享行为的回调监听
 *
 * 对外开发的功能
 */
public interface IShareClickListener {
    /**
     * 微信点击了
     *
     * @param shareCarViewContainer
     * @return true：自己处理好了分享回调  false:统一交给分享回调接口
     */
    boolean onSendWeChat(ShareCarViewContainer shareCarViewContainer);

    /**
     * 朋友圈点击了
     *
     * @param shareCarViewContainer
     * @return true：自己处理好了分享回调  false:统一交给分享回调接口
     */
    boolean onShareWeChatCircle(ShareCarViewContainer shareCarViewContainer);

    /**
     * qq点击了
     *
     * @param shareCarViewContainer
     * @return true：自己处理好了分享回调  false:统一交给分享回调接口
     */
    boolean onSendQQ(ShareCarViewContainer shareCarViewContainer);

    /**
     * QQ空间
     *
     * @param shareCarViewContainer
     * @return true：自己处理好了分享回调  false:统一交给分享回调接口
     */
    boolean onShareQZone(ShareCarViewContainer shareCarViewContainer);

    /**
     * 钉钉 集体点击了
     *
     * @param shareCarViewContainer
     * @return true：自己处理好了分享回调  false:统一交给分享回调接口
     */
    boolean onShareDingDing(ShareCarViewContainer shareCarViewContainer);

    /**
     * 复制连接 点击了
     *
     * @param shareCarViewContainer
     * @return true：自己处理好了分享回调  false:统一交给分享回调接口
     */
    boolean onCopyLink(ShareCarViewContainer shareCarViewContainer);

    /**
     * 分享小程序的呐
     *
     * @param shareCarViewContainer
     * @return true：自己处理好了分享回调  false:统一交给分享回调接口
     */
    boolean onShareMiniProgram(ShareCarViewContainer shareCarViewContainer);

    /**
     * 闪店
     *
     * @param shareCarViewContainer
     * @return true：自己处理好了分享回调  false:统一交给分享回调接口
     */
    boolean onClickThemeCart(ShareCarViewContainer shareCarViewContainer);


    /**
     * 美图点击了
     *
     * @param shareCarViewContainer
     * @return true：自己处理好了分享回调  false:统一交给分享回调接口
     */
    boolean onClickMeiTu(ShareCarViewContainer shareCarViewContainer);

    /**
     * 多图点击了
     *
     * @param shareCarViewContainer
     * @return true：自己处理好了分享回调  false:统一交给分享回调接口
     */
    boolean onClickDuoTu(ShareCarViewContainer shareCarViewContainer);

    /**
     * 分享海报
     *
     * @param shareCarViewContainer
     * @return true：自己处理好了分享回调  false:统一交给分享回调接口
     */
    boolean onClickPoster(ShareCarViewContainer shareCarViewContainer);

    /**
     * 第三方分享
     *
     * @param shareCarViewContainer
     * @return true：自己处理好了分享回调  false:统一交给分享回调接口
     */
    boolean onShareWeWorkThirdParty(ShareCarViewContainer shareCarViewContainer);


    /**
     * These last methods have no documented contract. The Boolean return value presumably has the
     * same meaning as the methods above.
     */
    boolean onPreviewLink(ShareCarViewContainer shareCarViewContainer);

    /**
     * Handles operation types that have no dedicated method above.
     */
    boolean onDefinedType(ShareCarViewContainer shareCarViewContainer,ShareOperationType operationType);


    void onCancel();

    void onCustomTitle();

}
