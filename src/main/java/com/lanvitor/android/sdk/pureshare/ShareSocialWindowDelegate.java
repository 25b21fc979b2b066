/*
 * Builds and shows a share panel. The constructor picks a click listener (the caller's, or a
 * default ShareClickRealImp), builds a ShareCarViewContainer with three Retrofit service
 * interfaces, and passes it the constructor param. It then fills two operation lists once and
 * hands both to the container. Operations come from the explicit type lists in
 * ShareConstructorParam, each filtered by whether QQ, WeChat or DingDing is present, or from
 * boolean flags in a fixed order when a list is null or empty. show and showWithBury display the
 * container and then record bury events.
 */
package com.lanvitor.android.sdk.pureshare;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;

import com.lanvitor.android.sdk.pureshare.action.IShareClickListener;
import com.lanvitor.android.sdk.pureshare.api.ICannonApi;
import com.lanvitor.android.sdk.pureshare.api.IShareApi;
import com.lanvitor.android.sdk.pureshare.api.IShareApiTgc;
import com.lanvitor.android.sdk.pureshare.model.Operation;
import com.lanvitor.android.sdk.pureshare.model.ShareOperationType;
import com.lanvitor.android.sdk.pureshare.open.tool.BuryManager;
import com.lanvitor.android.sdk.pureshare.open.tool.RetrofitFactory;
import com.lanvitor.android.sdk.shareaction.ShareEngine;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Retrofit;

public class ShareSocialWindowDelegate {

    private final View mContainerRootView;
    private final Context mActivityContext;
    private final ShareConstructorParam mConstructorOperationParam;

    /**
     * The panel that receives both operation lists and does the actual display and dismissal; it
     * is assigned in the constructor before any list is built.
     */
    private ShareCarViewContainer mShareCarView;

    /**
     * Main row of operations, filled once during construction in the order they are added; the
     * capacity of 8 is only an initial sizing hint.
     */
    private List<Operation> mShareOperations = new ArrayList<>(8);
    /**
     * Secondary "more" row, filled after the main row and by the same rules, but from its own type
     * list or flag.
     */
    private List<Operation> mAboutMoreOperations = new ArrayList<>(4);
    /**
     * Never null after construction, because createShareClickImp falls back to a default listener.
     */
    private final IShareClickListener mIShareActionClickImp;

    /**
     * Uses the default click listener, because null is passed on to createShareClickImp.
     */
    public static ShareSocialWindowDelegate getShareSocialInstance(Context context, View mContainerRootView, ShareConstructorParam mConstructorOperationParam) {
        return new ShareSocialWindowDelegate(context, mContainerRootView, mConstructorOperationParam, null, null);
    }

    public static ShareSocialWindowDelegate getShareSocialInstance(Context context, View mContainerRootView, ShareConstructorParam mConstructorOperationParam, @Nullable IShareClickListener actionClickListener) {
        return new ShareSocialWindowDelegate(context, mContainerRootView, mConstructorOperationParam, null, actionClickListener);
    }

    public static ShareSocialWindowDelegate getShareSocialInstance(Context context, View containerRootView, ShareConstructorParam mConstructorOperationParam, @Nullable Retrofit mPureRetrofit, @Nullable IShareClickListener actionClickListener) {
        return new ShareSocialWindowDelegate(context, containerRootView, mConstructorOperationParam, mPureRetrofit, actionClickListener);
    }

    private ShareSocialWindowDelegate(Context context, View mContainerRootView, ShareConstructorParam operationParam, Retrofit mPureRetrofit, @Nullable IShareClickListener actionClickListener) {
        this.mActivityContext = context;
        this.mContainerRootView = mContainerRootView;
        this.mConstructorOperationParam = operationParam;
        // The listener must be resolved before the container is built, since both the container
        // and the OperationClickImpWrap built in initialWork receive it.
        this.mIShareActionClickImp = createShareClickImp(actionClickListener);
        // The container must exist before initialWork, which wraps it into the click handler and
        // then writes the operation lists into it.
        this.mShareCarView = new ShareCarViewContainer(mActivityContext, createShareApi(), createShareApiTgc(), createCannonApi(), mIShareActionClickImp);
        this.mShareCarView.setParam(operationParam);

        initialWork();
    }

    /**
     * IShareApi and IShareApiTgc are both created from the same Retrofit instance returned by
     * getLokiInstance.
     */
    private IShareApi createShareApi() {
        return RetrofitFactory.getLokiInstance().create(IShareApi.class);
    }

    private IShareApiTgc createShareApiTgc() {
        return RetrofitFactory.getLokiInstance().create(IShareApiTgc.class);
    }

    /**
     * Returns null when RetrofitFactory has no cannon instance, so the container can be given a
     * null ICannonApi.
     */
    private ICannonApi createCannonApi() {
        Retrofit retrofit = RetrofitFactory.getCannonInstance();
        if (retrofit == null) {
            return null;
        }
        return retrofit.create(ICannonApi.class);
    }

    /**
     * The lists must be built before they are handed to the container; reversing these calls would
     * give the container empty lists.
     */
    private void initialWork() {
        initShareOperations();
        initPopViewByOperations();
    }

    private void initShareOperations() {
        // A single OperationClickImpWrap is shared by every operation in both rows, so all clicks
        // go through the same listener and container.
        constructOperationListByParam(new OperationClickImpWrap(mIShareActionClickImp, mShareCarView));
    }


    //create callback
    private IShareClickListener createShareClickImp(IShareClickListener actionClickListener) {
        // A null listener is replaced by ShareClickRealImp(null).
        if (actionClickListener != null) {
            return actionClickListener;
        } else {
            return new ShareClickRealImp(null);
        }
    }


    //construct
    private void constructOperationListByParam(OperationClickImpWrap clickImpWrap) {
        // A non-empty explicit type list takes precedence, and the isHas flags are then ignored
        // for the main row. For example, [SHARE_QQ, COPY_LINK] on a device without QQ yields only
        // COPY_LINK. Duplicate types are not removed, so they produce duplicate operations.
        if (mConstructorOperationParam.getOperationTypes() != null && mConstructorOperationParam.getOperationTypes().size() > 0) {
            for (ShareOperationType operationType : mConstructorOperationParam.getOperationTypes()) {
                if (isSkipOperationTypeByConfigEnv(operationType)) {
                    continue;
                } else {
                    mShareOperations.add(OperationFactory.createOperation(operationType, clickImpWrap));
                }
            }
        } else {
            // Flag fallback in a fixed order: mini program, chat, circle, QQ, QZone, copy link,
            // preview. Only the WeChat and QQ entries check the app environment, so copy link and
            // preview are added whenever their flag is set.
            if (mConstructorOperationParam.isHasMiniProgram() && checkWeChatEnv()) {
                mShareOperations.add(OperationFactory.createOperation(ShareOperationType.SHARE_MINI_PROGRAM, clickImpWrap));
            }

            if (mConstructorOperationParam.isHasWeChat() && checkWeChatEnv()) {
                mShareOperations.add(OperationFactory.createOperation(ShareOperationType.SHARE_CHAT, clickImpWrap));
            }
            if (mConstructorOperationParam.isHasWeChatCircle() && checkWeChatEnv()) {
                mShareOperations.add(OperationFactory.createOperation(ShareOperationType.SHARE_CIRCLE, clickImpWrap));
            }
            if (mConstructorOperationParam.isHasQQ() && checkQQEnv()) {
                mShareOperations.add(OperationFactory.createOperation(ShareOperationType.SHARE_QQ, clickImpWrap));
            }

            if (mConstructorOperationParam.isHasQZone() && checkQQEnv()) {
                mShareOperations.add(OperationFactory.createOperation(ShareOperationType.SHARE_QZONE, clickImpWrap));
            }

            if (mConstructorOperationParam.isHasCopyLink()) {
                mShareOperations.add(OperationFactory.createOperation(ShareOperationType.COPY_LINK, clickImpWrap));
            }
            if (mConstructorOperationParam.isHasPreview()) {
                mShareOperations.add(OperationFactory.createOperation(ShareOperationType.PREVIEW_SHARE, clickImpWrap));
            }

        }

        //MoreAboutShare

        if (mConstructorOperationParam.getMoreOperationTypes() != null && mConstructorOperationParam.getMoreOperationTypes().size() > 0) {
            // The more row is decided independently of the main row: an explicit list here is
            // filtered the same way, even when the main row came from flags.
            for (ShareOperationType operationType : mConstructorOperationParam.getMoreOperationTypes()) {
                if (isSkipOperationTypeByConfigEnv(operationType)) {
                    continue;
                } else {
                    mAboutMoreOperations.add(OperationFactory.createOperation(operationType, clickImpWrap));
                }
            }
        } else {
            // A single flag adds two operations, SHARE_NINE_PHOTO then SHARE_PHOTO.
            if (mConstructorOperationParam.isHasMeiTu()) {
                mAboutMoreOperations.add(OperationFactory.createOperation(ShareOperationType.SHARE_NINE_PHOTO, clickImpWrap));
                mAboutMoreOperations.add(OperationFactory.createOperation(ShareOperationType.SHARE_PHOTO, clickImpWrap));
            }
        }
    }


    /**
     * Runs only after both lists are complete.
     */
    private void initPopViewByOperations() {
        mShareCarView.setShareOptions(mShareOperations);
        mShareCarView.setShareMoreOptions(mAboutMoreOperations);
    }

    /**
     * Always records the FXZJ_ICON event as well.
     */
    public void show() {
        showWithBury(true);
    }

    public void showWithBury(boolean isBuried) {
        // The panel is shown only for an Activity context that is not finishing, so a non-Activity
        // context never shows it. The bury events below fire either way.
        if (mActivityContext instanceof Activity && !((Activity) mActivityContext).isFinishing()) {
            mShareCarView.show(mContainerRootView);
        }

        // burySource "1" or "2" records one event and "3" records another. Any other value,
        // including null, records none, because equals is called on the literal.
        if ("1".equals(mConstructorOperationParam.getBurySource()) || "2".equals(mConstructorOperationParam.getBurySource())) {
            BuryManager.bury("YX_APP_CAR_MANAGE_SHARE_LIST_ENTER", null);
        } else if ("3".equals(mConstructorOperationParam.getBurySource())) {
            BuryManager.bury("JXB_APP_CARPAGE_SHARE_ENTER", null);
        }

        if (isBuried) {
            ShareSocial.onBury("FXZJ_ICON");
        }
    }

    public void dismiss(){
        // Guards dismissal of the container.
        if(mShareCarView != null){
            mShareCarView.disMissWindow();
        }
    }

    /**
     * 判断是否跳过 某些 选项（对应的 app 环境不存在时跳过）
     *
     * @param operationType
     * @return true：跳过
     */
    private boolean isSkipOperationTypeByConfigEnv(ShareOperationType operationType) {
        // 276、277：需要 QQ 环境
        if ((operationType.getType() == ShareOperationType.TYPE_QQ || operationType.getType() == ShareOperationType.TYPE_QZONE)) {
            // Returns true as soon as a required app is missing; the DingDing check is reached
            // only for types that failed neither earlier check.
            if (!checkQQEnv()) {
                return true;
            }
        }

        // 274、275、280：需要微信环境
        if (operationType.getType() == ShareOperationType.TYPE_CHAT || operationType.getType() == ShareOperationType.TYPE_CIRCLE || operationType.getType() == ShareOperationType.TYPE_MINI_PROGRAM) {
            if (!checkWeChatEnv()) {
                return true;
            }
        }

        // 281：需要钉钉环境
        if (operationType.getType() == ShareOperationType.TYPE_DINGDING) {
            if (!checkDingDingEnv()) {
                return true;
            }
        }

        // Types outside QQ, QZone, chat, circle, mini program and DingDing, such as copy link, are
        // never skipped.
        return false;
    }

    /**
     * These checks call ShareEngine on every use, so the result is queried again for each
     * operation during construction.
     */
    private boolean checkQQEnv() {
        return ShareEngine.isHasQQEnv();
    }

    private boolean checkWeChatEnv() {
        return ShareEngine.isHasWeChatEnv();
    }

    private boolean checkDingDingEnv() {
        return ShareEngine.isHasDingDingEnv();
    }

}
