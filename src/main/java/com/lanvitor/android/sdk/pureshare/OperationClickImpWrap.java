/*
 * Receives the click on a share-panel operation and calls the IShareClickListener method that
 * matches the operation's type code, always passing the same container. After the call it handles
 * a customized title, and it closes the window only when the called handler returned true. Codes
 * with no built-in case go to onDefinedType.
 */
package com.lanvitor.android.sdk.pureshare;

import android.support.annotation.NonNull;

import com.lanvitor.android.sdk.pureshare.action.IShareClickListener;
import com.lanvitor.android.sdk.pureshare.model.Operation;
import com.lanvitor.android.sdk.pureshare.model.ShareOperationType;

/**
 * 点击分享点的具体实现
 */
class OperationClickImpWrap implements Operation.OnItemClickListener {

    private IShareClickListener mIShareClickListener;
    /**
     * The container whose param every handler reads and whose window is dismissed after a
     * successful action.
     */
    private ShareCarViewContainer mShareCarView;


    OperationClickImpWrap(@NonNull IShareClickListener clickListener, @NonNull ShareCarViewContainer shareView) {
        mIShareClickListener = clickListener;
        mShareCarView = shareView;
    }

    @Override
    public void onItemClick(Operation operation) {
        if (operation == null) {
            return;
        }

        boolean isNeedCloseWindow = false;

        // Switches on the type's int code. The default branch passes the whole type object, so
        // onDefinedType can look up the action by name.
        switch (operation.getType().getType()) {
            case ShareOperationType.TYPE_PHOTO:
                isNeedCloseWindow = mIShareClickListener.onClickMeiTu(mShareCarView);
                break;

            case ShareOperationType.TYPE_NINE_PHOTO:
                isNeedCloseWindow = mIShareClickListener.onClickDuoTu(mShareCarView);
                break;

            case ShareOperationType.TYPE_THEME_CART:
                isNeedCloseWindow = mIShareClickListener.onClickThemeCart(mShareCarView);
                break;

            case ShareOperationType.TYPE_POSTER:
                isNeedCloseWindow = mIShareClickListener.onClickPoster(mShareCarView);
                break;

            case ShareOperationType.TYPE_MINI_PROGRAM:
                isNeedCloseWindow = mIShareClickListener.onShareMiniProgram(mShareCarView);
                break;

            case ShareOperationType.TYPE_CHAT:
                isNeedCloseWindow = mIShareClickListener.onSendWeChat(mShareCarView);
                break;

            case ShareOperationType.TYPE_CIRCLE:
                isNeedCloseWindow = mIShareClickListener.onShareWeChatCircle(mShareCarView);
                break;

            case ShareOperationType.TYPE_QQ:
                isNeedCloseWindow = mIShareClickListener.onSendQQ(mShareCarView);
                break;

            case ShareOperationType.TYPE_QZONE:
                isNeedCloseWindow = mIShareClickListener.onShareQZone(mShareCarView);
                break;

            case ShareOperationType.TYPE_DINGDING:
                isNeedCloseWindow = mIShareClickListener.onShareDingDing(mShareCarView);
                break;

            case ShareOperationType.TYPE_WEWORK_THIRD_PARTY:
                isNeedCloseWindow = mIShareClickListener.onShareWeWorkThirdParty(mShareCarView);
                break;

            case ShareOperationType.TYPE_LINK:
                isNeedCloseWindow = mIShareClickListener.onCopyLink(mShareCarView);
                break;

            case ShareOperationType.TYPE_PREVIEW:
                isNeedCloseWindow = mIShareClickListener.onPreviewLink(mShareCarView);
                break;

            default:
                isNeedCloseWindow = mIShareClickListener.onDefinedType(mShareCarView, operation.getType());
                break;
        }

        if (mShareCarView != null) {
            // Runs whether or not the handler succeeded: it records the FXZJ_ZDY event and then
            // notifies the listener through onCustomTitle.
            if (mShareCarView.isCustomedTitle()) {
                ShareSocial.onBury("FXZJ_ZDY");
                mIShareClickListener.onCustomTitle();
            }
        }
        // A false result keeps the window open, as when the title is missing or the mini-program
        // model is null. An exception thrown by a handler skips this step and the custom-title
        // step.
        if (isNeedCloseWindow) {
            mShareCarView.disMissWindow();
        }
    }
}
