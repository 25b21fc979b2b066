package com.lanvitor.android.sdk.pureshare;

import android.support.annotation.NonNull;

import com.lanvitor.android.sdk.pureshare.action.IShareClickListener;
import com.lanvitor.android.sdk.pureshare.model.Operation;

/**
 * 点击分享点的具体实现
 */
class OperationClickImpWrap implements Operation.OnItemClickListener {

    private IShareClickListener mIShareClickListener;
    private ShareCarViewContainer mShareCarView;


    OperationClickImpWrap(@NonNull IShareClickListener clickListener, @NonNull ShareCarViewContainer shareView) {
        mIShareClickListener = clickListener;
        mShareCarView = shareView;
    }

    /**
     * Sends the tapped operation to the listener method that matches its type code; any code not
     * listed goes to onDefinedType. The window closes only when the handler returns true.
     */
    @Override
    public void onItemClick(Operation operation) {
        if (operation == null) {
            return;
        }

        boolean isNeedCloseWindow = false;

        switch (operation.getType().getType()) {
            case 272:
                isNeedCloseWindow = mIShareClickListener.onClickMeiTu(mShareCarView);
                break;

            case 273:
                isNeedCloseWindow = mIShareClickListener.onClickDuoTu(mShareCarView);
                break;

            case 288:
                isNeedCloseWindow = mIShareClickListener.onClickThemeCart(mShareCarView);
                break;

            case 289:
                isNeedCloseWindow = mIShareClickListener.onClickPoster(mShareCarView);
                break;

            case 280:
                isNeedCloseWindow = mIShareClickListener.onShareMiniProgram(mShareCarView);
                break;

            case 274:
                isNeedCloseWindow = mIShareClickListener.onSendWeChat(mShareCarView);
                break;

            case 275:
                isNeedCloseWindow = mIShareClickListener.onShareWeChatCircle(mShareCarView);
                break;

            case 276:
                isNeedCloseWindow = mIShareClickListener.onSendQQ(mShareCarView);
                break;

            case 277:
                isNeedCloseWindow = mIShareClickListener.onShareQZone(mShareCarView);
                break;

            case 281:
                isNeedCloseWindow = mIShareClickListener.onShareDingDing(mShareCarView);
                break;

            case 291:
                isNeedCloseWindow = mIShareClickListener.onShareWeWorkThirdParty(mShareCarView);
                break;

            case 278:
                isNeedCloseWindow = mIShareClickListener.onCopyLink(mShareCarView);
                break;

            case 279:
                isNeedCloseWindow = mIShareClickListener.onPreviewLink(mShareCarView);
                break;

            default:
                isNeedCloseWindow = mIShareClickListener.onDefinedType(mShareCarView, operation.getType());
                break;
        }

        // The custom-title hook runs after every handler, whatever its result, including when the
        // window stays open.
        if (mShareCarView != null) {
            if (mShareCarView.isCustomedTitle()) {
                ShareSocial.onBury("FXZJ_ZDY");
                mIShareClickListener.onCustomTitle();
            }
        }
        if (isNeedCloseWindow) {
            mShareCarView.disMissWindow();
        }
    }
}
