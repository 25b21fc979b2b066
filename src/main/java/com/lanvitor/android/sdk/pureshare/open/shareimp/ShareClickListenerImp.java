/*
 * Handles clicks on share panel items by overriding the handlers of AbsShareClickListenerImp.
 * Every handler first asks ActionClickHelper about the item's Channels or Operations name: a
 * dismiss result returns true at once, a non-continue result returns false, and only otherwise
 * does the handler go on. Continuing handlers may tag the param with a sync channel, log tracking
 * events through BuryManager, and then delegate to the superclass. The multi-picture and timeline
 * handlers also cache the car id and URL in CacheDataUtil, which ShareResultCallBackImp reads when
 * a share succeeds.
 */
package com.lanvitor.android.sdk.pureshare.open.shareimp;

import com.lanvitor.android.sdk.pureshare.AbsShareClickListenerImp;
import com.lanvitor.android.sdk.pureshare.ShareCarViewContainer;
import com.lanvitor.android.sdk.pureshare.ShareConstructorParam;
import com.lanvitor.android.sdk.pureshare.action.IShareResultCallBack;
import com.lanvitor.android.sdk.pureshare.model.ShareOperationType;
import com.lanvitor.android.sdk.pureshare.open.converter.ChannelsConverter.Channels;
import com.lanvitor.android.sdk.pureshare.open.converter.OperationsConverter.Operations;
import com.lanvitor.android.sdk.pureshare.open.tool.BuryManager;
import com.lanvitor.android.sdk.pureshare.open.tool.CacheDataUtil;
import com.lanvitor.android.sdk.pureshare.open.tool.H5PageURL;
import com.lanvitor.android.sdk.pureshare.open.tool.ProtocolHelper;

/**
 * 分享点击处理：先交给 ActionClickHelper 决定是否继续，再做埋点并交给父类处理；小程序未绑定时跳转绑定教程页
 */
public class ShareClickListenerImp extends AbsShareClickListenerImp {

    /**
     * Set only through the two-argument constructor and never changed afterwards. While it is
     * false, onShareMiniProgram opens the bind tutorial instead of sharing.
     */
    private boolean mIsMiniAppBinded = false;

    /**
     * Leaves mIsMiniAppBinded false, so mini-program clicks that pass the gate always go to the
     * bind tutorial page.
     */
    public ShareClickListenerImp(IShareResultCallBack iShareResultCallBack) {
        super(iShareResultCallBack);
    }

    public ShareClickListenerImp(boolean isMiniAppBinded, IShareResultCallBack iShareResultCallBack) {
        super(iShareResultCallBack);
        this.mIsMiniAppBinded = isMiniAppBinded;
    }


    @Override
    public boolean onClickMeiTu(ShareCarViewContainer mShareContainer) {
        // The helper runs first, so it can stop a click before any tracking or param change.
        // isDismiss is checked before isContinue and wins when both are set; the same gate opens
        // every handler below.
        ActionClickHelper.ProcessResult result = ActionClickHelper.onClick(Operations.SCC_BEAUTIFY_PICTURE, mShareContainer);
        if (result.isDismiss) {
            return true;
        } else if (!result.isContinue) {
            return false;
        }
        ShareConstructorParam demoParam = mShareContainer.getParam();
        // setSyncShareUrl gets a syncChannel fragment, while the tracked URL gets a separate
        // sharechannel fragment. Each handler uses its own short code, here mt.
        demoParam.setSyncShareUrl("syncChannel=mt");
        BuryManager.bury("share_channel_meitu", demoParam.getCarId(), demoParam.getUrlWithChannel("sharechannel=mt"), demoParam.getAttr());
        return super.onClickMeiTu(mShareContainer);
    }

    @Override
    public boolean onClickDuoTu(ShareCarViewContainer mShareContainer) {
        ActionClickHelper.ProcessResult result = ActionClickHelper.onClick(Operations.SCC_MULTI_PICTURE, mShareContainer);
        if (result.isDismiss) {
            return true;
        } else if (!result.isContinue) {
            return false;
        }
        ShareConstructorParam demoParam = mShareContainer.getParam();
        // Cached before delegating, so the car id and URL are in place when ShareResultCallBackImp
        // receives the result; only a successful result clears them.
        CacheDataUtil.setCachedCarId(demoParam.getCarId());
        CacheDataUtil.setCachedShareUrl(demoParam.getUrl());
        demoParam.setSyncShareUrl("syncChannel=dt");
        BuryManager.bury("share_channel_duotu", demoParam.getCarId(), demoParam.getUrlWithChannel("sharechannel=dt"), demoParam.getAttr());
        // burySource selects extra page-specific events: "3" adds one here, and other handlers
        // react to "1" or "2". Because equals is called on the literal, a null burySource adds
        // none and does not throw.
        if ("3".equals(demoParam.getBurySource())) {
            BuryManager.bury("JXB_APP_CARPAGE_SHARE_SHARE_DUOTU", null);
        }
        return super.onClickDuoTu(mShareContainer);
    }

    @Override
    public boolean onClickPoster(ShareCarViewContainer mShareContainer) {
        ActionClickHelper.ProcessResult result = ActionClickHelper.onClick(Operations.SCC_POSTER, mShareContainer);
        if (result.isDismiss) {
            return true;
        } else if (!result.isContinue) {
            return false;
        }
        // Only the param's attributes are tracked; no sync channel is set for posters.
        BuryManager.bury("APP_YX_TGC_HAIBAO", mShareContainer.getParam().getAttr());
        return super.onClickPoster(mShareContainer);
    }

    @Override
    public boolean onClickThemeCart(ShareCarViewContainer mShareContainer) {
        ActionClickHelper.ProcessResult result = ActionClickHelper.onClick(Operations.SCC_RECOMMENDATION, mShareContainer);
        if (result.isDismiss) {
            return true;
        } else if (!result.isContinue) {
            return false;
        }
        ShareConstructorParam demoParam = mShareContainer.getParam();
        // Sources "1" and "2" send the same event; any other source sends none before delegating.
        if ("1".equals(demoParam.getBurySource()) || "2".equals(demoParam.getBurySource())) {
            BuryManager.bury("YX_APP_CAR_MANAGE_SHARE_LIST_SHARE_ZTTC", null);
        }
        return super.onClickThemeCart(mShareContainer);
    }

    @Override
    public boolean onShareDingDing(ShareCarViewContainer mShareContainer) {
        // After the gate, clicks on Channels.SCC_DING_TALK go straight to the superclass, with no
        // tracking and no sync channel.
        ActionClickHelper.ProcessResult result = ActionClickHelper.onClick(Channels.SCC_DING_TALK, mShareContainer);
        if (result.isDismiss) {
            return true;
        } else if (!result.isContinue) {
            return false;
        }
        return super.onShareDingDing(mShareContainer);
    }

    @Override
    public boolean onSendWeChat(ShareCarViewContainer mShareContainer) {
        ActionClickHelper.ProcessResult result = ActionClickHelper.onClick(Channels.SCC_WECHAT_SESSION, mShareContainer);
        if (result.isDismiss) {
            return true;
        } else if (!result.isContinue) {
            return false;
        }
        ShareConstructorParam demoParam = mShareContainer.getParam();
        demoParam.setSyncShareUrl("syncChannel=wxpy");
        // The channel-wide event is always sent; a burySource-specific event follows, and both
        // carry the URL with sharechannel=wxpy.
        BuryManager.bury("YXGJ_PF_SHARE_WXFRIEND_BTN", demoParam.getCarId(), demoParam.getUrlWithChannel("sharechannel=wxpy"), demoParam.getAttr());
        if ("1".equals(demoParam.getBurySource()) || "2".equals(demoParam.getBurySource())) {
            BuryManager.bury("YX_APP_CAR_MANAGE_SHARE_LIST_SHARE_FRIENDS", demoParam.getCarId(), demoParam.getUrlWithChannel("sharechannel=wxpy"));
        } else if ("3".equals(demoParam.getBurySource())) {
            BuryManager.bury("JXB_APP_CARPAGE_SHARE_SHARE_FRIENDS", demoParam.getCarId(), demoParam.getUrlWithChannel("sharechannel=wxpy"));
        }
        return super.onSendWeChat(mShareContainer);
    }

    @Override
    public boolean onShareWeChatCircle(ShareCarViewContainer mShareContainer) {
        ActionClickHelper.ProcessResult result = ActionClickHelper.onClick(Channels.SCC_WECHAT_TIMELINE, mShareContainer);
        if (result.isDismiss) {
            return true;
        } else if (!result.isContinue) {
            return false;
        }
        ShareConstructorParam demoParam = mShareContainer.getParam();
        // Same caching as the multi-picture handler; the result callback tracks it on a successful
        // TYPE_CIRCLE share.
        CacheDataUtil.setCachedCarId(demoParam.getCarId());
        CacheDataUtil.setCachedShareUrl(demoParam.getUrl());
        demoParam.setSyncShareUrl("syncChannel=pyq");
        BuryManager.bury("YXGJ_PF_SHARE_WXCOMMUNITY_BTN", demoParam.getCarId(), demoParam.getUrlWithChannel("sharechannel=pyq"), demoParam.getAttr());
        if ("1".equals(demoParam.getBurySource()) || "2".equals(demoParam.getBurySource())) {
            BuryManager.bury("YX_APP_CAR_MANAGE_SHARE_LIST_SHARE_PYQ", demoParam.getCarId(), demoParam.getUrlWithChannel("sharechannel=pyq"));
        } else if ("3".equals(demoParam.getBurySource())) {
            BuryManager.bury("JXB_APP_CARPAGE_SHARE_SHARE_PYQ", demoParam.getCarId(), demoParam.getUrlWithChannel("sharechannel=pyq"));
        }
        return super.onShareWeChatCircle(mShareContainer);
    }

    @Override
    public boolean onSendQQ(ShareCarViewContainer mShareContainer) {
        ActionClickHelper.ProcessResult result = ActionClickHelper.onClick(Channels.SCC_QQ_SESSION, mShareContainer);
        if (result.isDismiss) {
            return true;
        } else if (!result.isContinue) {
            return false;
        }
        ShareConstructorParam demoParam = mShareContainer.getParam();
        // Sync channel qq and tracking fragment sharechannel=qq; no burySource-specific event
        // here.
        demoParam.setSyncShareUrl("syncChannel=qq");
        BuryManager.bury("share_channel_QQ", demoParam.getCarId(), demoParam.getUrlWithChannel("sharechannel=qq"), demoParam.getAttr());
        return super.onSendQQ(mShareContainer);
    }

    @Override
    public boolean onShareQZone(ShareCarViewContainer mShareContainer) {
        ActionClickHelper.ProcessResult result = ActionClickHelper.onClick(Channels.SCC_QZONE, mShareContainer);
        if (result.isDismiss) {
            return true;
        } else if (!result.isContinue) {
            return false;
        }
        ShareConstructorParam demoParam = mShareContainer.getParam();
        // Sync channel qqkj and tracking fragment sharechannel=qqkj; no burySource-specific event
        // here.
        demoParam.setSyncShareUrl("syncChannel=qqkj");
        BuryManager.bury("share_channel_QQkonjian", demoParam.getCarId(), demoParam.getUrlWithChannel("sharechannel=qqkj"), demoParam.getAttr());
        return super.onShareQZone(mShareContainer);
    }

    @Override
    public boolean onCopyLink(ShareCarViewContainer mShareContainer) {
        ActionClickHelper.ProcessResult result = ActionClickHelper.onClick(Channels.SCC_COPY_LINK, mShareContainer);
        if (result.isDismiss) {
            return true;
        } else if (!result.isContinue) {
            return false;
        }
        ShareConstructorParam demoParam = mShareContainer.getParam();
        demoParam.setSyncShareUrl("syncChannel=fzlj");
        // Here the burySource events come before the generic copy-URL event, which carries the URL
        // with sharechannel=fzlj.
        if ("1".equals(demoParam.getBurySource()) || "2".equals(demoParam.getBurySource())) {
            BuryManager.bury("YX_APP_CAR_MANAGE_SHARE_LIST_SHARE_COPY_LINK", null);
        } else if ("3".equals(demoParam.getBurySource())) {
            BuryManager.bury("JXB_APP_CARPAGE_SHARE_COPY_LINK", null);
        }
        BuryManager.bury("YXGJ_PF_SHARE_COPY_URL_BTN", demoParam.getCarId(), demoParam.getUrlWithChannel("sharechannel=fzlj"), demoParam.getAttr());
        return super.onCopyLink(mShareContainer);
    }

    @Override
    public boolean onPreviewLink(ShareCarViewContainer mShareContainer) {
        ActionClickHelper.ProcessResult result = ActionClickHelper.onClick(Channels.SCC_PREVIEW, mShareContainer);
        if (result.isDismiss) {
            return true;
        } else if (!result.isContinue) {
            return false;
        }
        ShareConstructorParam demoParam = mShareContainer.getParam();
        // Preview tracks the plain getUrl() with no sharechannel fragment and sets no sync
        // channel.
        BuryManager.bury("share_channel_preview", demoParam.getCarId(), demoParam.getUrl(), demoParam.getAttr());
        if ("1".equals(demoParam.getBurySource()) || "2".equals(demoParam.getBurySource())) {
            BuryManager.bury("YX_APP_CAR_MANAGE_SHARE_LIST_SHARE_PREVIEW", null);
        }
        return super.onPreviewLink(mShareContainer);
    }

    @Override
    public boolean onShareMiniProgram(ShareCarViewContainer mShareContainer) {
        ActionClickHelper.ProcessResult result = ActionClickHelper.onClick(Channels.SCC_WECHAT_MINI_PROGRAM, mShareContainer);
        if (result.isDismiss) {
            return true;
        } else if (!result.isContinue) {
            return false;
        }
        ShareConstructorParam reprParam = mShareContainer.getParam();
        // Only a bound mini app reaches the superclass share; otherwise control falls through to
        // the tutorial page.
        if (mIsMiniAppBinded) {
            // The null check guards only the tracking calls; super.onShareMiniProgram still runs
            // when the param is null.
            if (reprParam != null) {
                // Tracks the mini program model's web page URL rather than the param's share URL.
                BuryManager.bury("DFC_APP_SHARE", null, reprParam.getMiniProgramModel().getWebpageUrl(), reprParam.getAttr());
                if ("3".equals(reprParam.getBurySource())) {
                    BuryManager.bury("JXB_APP_CARPAGE_SHARE_TINYAPP", null, reprParam.getMiniProgramModel().getWebpageUrl());
                }
            }
            return super.onShareMiniProgram(mShareContainer);

        }
        // 小程序未绑定：跳转绑定教程页
        BuryManager.bury("DFC_APP_SHARE_NOMP", null != reprParam ? reprParam.getAttr() : null);
        // Returns true after opening the tutorial, without calling the superclass share.
        ProtocolHelper.routerStartWebv(mShareContainer.getContext(), H5PageURL.MINI_PROGRAM_BIND_TUTORIAL);
        return true;
    }

    @Override
    public boolean onDefinedType(ShareCarViewContainer mShareContainer, ShareOperationType mShareItemType) {
        // Custom items built from extra actions are gated by their type name, which both
        // converters set to the route string.
        ActionClickHelper.ProcessResult result = ActionClickHelper.onClick(mShareItemType.getTypeName(), mShareContainer);
        if (result.isDismiss) {
            return true;
        } else if (!result.isContinue) {
            return false;
        }
        return super.onDefinedType(mShareContainer, mShareItemType);
    }

    @Override
    public boolean onShareWeWorkThirdParty(ShareCarViewContainer mShareContainer) {
        ActionClickHelper.ProcessResult result = ActionClickHelper.onClick(Channels.SCC_WE_WORK_THIRD_PARTY, mShareContainer);
        if (result.isDismiss) {
            return true;
        } else if (!result.isContinue) {
            return false;
        }
        ShareConstructorParam demoParam = mShareContainer.getParam();
        // A single event is sent, with sharechannel=WWTP; no sync channel is set for this channel.
        BuryManager.bury("APP_CARPAGE_SHARE_SHARE_WORK_WECHAT_C", demoParam.getCarId(), demoParam.getUrlWithChannel("sharechannel=WWTP"), demoParam.getAttr());
        return super.onShareWeWorkThirdParty(mShareContainer);
    }

}
