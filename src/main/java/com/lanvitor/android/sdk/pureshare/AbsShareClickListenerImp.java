/*
 * Turns each click on the share panel into an action: some clicks open in-app pages through
 * Router, and the rest build a ShareModel and hand it to ShareEngine for WeChat friends, WeChat
 * Moments, QQ, QZone, DingTalk, a WeChat mini program or a WeWork third party. Each share method
 * first calls checkValueIllegal, then proceeds only if the param has neither the change flag nor
 * the header flag, or if it has a non-empty title. The returned boolean tells the caller whether
 * to close the share window. The callback given to the constructor goes to ShareActionAdapter with
 * every share, and onCancel also uses it.
 */
package com.lanvitor.android.sdk.pureshare;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.lanvitor.android.router.core.Router;
import com.lanvitor.android.sdk.pureshare.action.IShareClickListener;
import com.lanvitor.android.sdk.pureshare.action.IShareResultCallBack;
import com.lanvitor.android.sdk.pureshare.model.MiniProgramModel;
import com.lanvitor.android.sdk.pureshare.model.ShareOperationType;
import com.lanvitor.android.sdk.pureshare.open.shareimp.ShareResultCallBackImp;
import com.lanvitor.android.sdk.pureshare.open.tool.BuryManager;
import com.lanvitor.android.sdk.pureshare.open.tool.ProtocolHelper;
import com.lanvitor.android.sdk.pureshare.open.tool.RetrofitFactory;
import com.lanvitor.android.sdk.pureshare.util.StringUtils;
import com.lanvitor.android.sdk.pureshare.util.UrlUtil;
import com.lanvitor.android.sdk.shareaction.ShareEngine;
import com.lanvitor.android.sdk.shareaction.ShareWeChatNoSDK;
import com.lanvitor.android.sdk.shareaction.model.ShareModel;
import com.lanvitor.android.sdk.widget.toast.SCToast;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 点击的具体实现
 */
public abstract class AbsShareClickListenerImp implements IShareClickListener {

    /**
     * Set once in the constructor and possibly null. Only the mini-program path and onCancel test
     * it directly; the other paths pass it on unchanged.
     */
    private IShareResultCallBack mShareResultCallBack;

    public AbsShareClickListenerImp(IShareResultCallBack shareResultCallBack) {
        this.mShareResultCallBack = shareResultCallBack;
    }

    /**
     * Every share path passes this callback to ShareActionAdapter.getInstance, so subclasses that
     * override a share method can reuse it.
     */
    protected IShareResultCallBack getShareResultCallBack() {
        return mShareResultCallBack;
    }

    /**
     * Opens the meituHandler route with the car id and platform as parameters. It returns true so
     * the share window closes; it returns false only when checkValueIllegal rejects the container.
     */
    @Override
    public boolean onClickMeiTu(ShareCarViewContainer shareView) {
        if (checkValueIllegal(shareView)) {
            return false;
        }

        ShareConstructorParam constructorParam = shareView.getParam();
        Map<String, String> map = new ArrayMap<>();
        map.put("carId", constructorParam.getCarId());
        map.put("platform", constructorParam.getPlatform());
        String uri = UrlUtil.getUrlWithMap("dfc://open/meituHandler", map);

        Router.start(shareView.getContext(), uri);

        return true;
    }

    /**
     * Same as onClickMeiTu, but goes to the duotuHandler route and also passes the param's extra
     * data as JSON.
     */
    @Override
    public boolean onClickDuoTu(ShareCarViewContainer shareView) {
        if (checkValueIllegal(shareView)) {
            return false;
        }

        ShareConstructorParam constructorParam = shareView.getParam();
        Map<String, String> map = new ArrayMap<>();
        map.put("carId", constructorParam.getCarId());
        map.put("platform", constructorParam.getPlatform());
        map.put("extraData", constructorParam.getExtraDataJson());
        String uri = UrlUtil.getUrlWithMap("dfc://open/duotuHandler", map);

        Router.start(shareView.getContext(), uri);
        return true;
    }

    /**
     * Unlike the share methods, this does not call checkValueIllegal, so the container and its
     * param must be non-null here.
     */
    @Override
    public boolean onClickThemeCart(ShareCarViewContainer shareViewContainer) {
        ShareConstructorParam params = shareViewContainer.getParam();

        Map<String, String> targetMap = new ArrayMap<>();
        targetMap.put("extraData", params.getExtraDataJson());
        String uri = UrlUtil.getUrlWithMap("dfc://open/themeCartUsedCarList", targetMap);
        Router.start(shareViewContainer.getContext(), uri);
        return true;
    }

    /**
     * Opens the present/webv route on an H5 poster page for this car, with isPosterEdit set to
     * "0". Like onClickThemeCart, it needs a non-null container and param.
     */
    @Override
    public boolean onClickPoster(ShareCarViewContainer shareViewContainer) {
        ShareConstructorParam params = shareViewContainer.getParam();
        Map<String, String> targetMap = new ArrayMap<>();
        targetMap.put("isPosterEdit", "0");
        // The page address is the H5 host plus a fixed path, with the car id appended as a raw
        // query value.
        targetMap.put("url", RetrofitFactory.getH5PageHost() +
                "/projects/lanvitor/lancer-tangeche-poster/index.html?carId=" + params.getCarId());
        String uri = UrlUtil.getUrlWithMap("dfc://open.present/webv", targetMap);
        Router.start(shareViewContainer.getContext(), uri);
        return true;
    }

    /**
     * Shares to a WeChat friend. Share type 0 sends a link card and type 1 sends one image; type 2
     * throws.
     */
    @Override
    public boolean onSendWeChat(ShareCarViewContainer shareView) {
        if (checkValueIllegal(shareView)) {
            return false;
        }
        ShareConstructorParam constructorParam = shareView.getParam();
        // Short-circuit: checkTitleNullable runs only when the change flag or the header flag is
        // set, and it shows a toast when the title is empty. In that case the method falls through
        // and returns false, so the window stays open.
        if ((!constructorParam.isHasChange() && !constructorParam.isHasHeader()) || !checkTitleNullable(shareView.getContext(), constructorParam)) {
            // 单图文、多图文、图文
            if (constructorParam.getShareType() == 0) {

                if (constructorParam.getAddChannel()) {
                    // Overwrites the param's URL with the channel-tagged one. Later actions on the
                    // same param, such as copy or preview, start from the tagged URL.
                    constructorParam.setUrl(constructorParam.getUrlWithChannel("sharechannel=wxpy"));
                }

                ShareModel shareModel = new ShareModel();
                shareModel.setTitle(constructorParam.getTitle());
                shareModel.setSummary(constructorParam.getContent());
                shareModel.setIconUrl(constructorParam.getImageUrl());
                shareModel.setLinkUrl(constructorParam.getUrl());

                // The engine gets the link model. The adapter gets a separate model, built from
                // getEmptyShareModel, that carries the link model and the share type, so that the
                // result reported under SHARE_CHAT can describe what was sent.
                ShareEngine.shareToWeChatFriend(shareView.getContext(), shareModel,
                        ShareActionAdapter.getInstance(ShareOperationType.SHARE_CHAT,
                                ShareModel.getEmptyShareModel().addConstructorModel(shareModel).setShareType(constructorParam.getShareType()),
                                getShareResultCallBack()));
            } else if (constructorParam.getShareType() == 1) {

                // The engine takes the bare image URL, while the adapter's model records it as a
                // one-element list.
                ArrayList<String> imgUrlLists = new ArrayList<>(1);
                imgUrlLists.add(constructorParam.getImageUrl());
                ShareEngine.shareToWeChatFriend(shareView.getContext(), constructorParam.getImageUrl(),
                        ShareActionAdapter.getInstance(ShareOperationType.SHARE_CHAT,
                                ShareModel.getEmptyShareModel().setShareType(constructorParam.getShareType()).setImgUrlList(imgUrlLists),
                                getShareResultCallBack()));
            } else if (constructorParam.getShareType() == 2) {
                // 微信好友不支持多图分享
                throw new IllegalArgumentException("不支持对微信好友发送多图");
            }
            // Reached for every share type except 2, which throws. A type other than 0 or 1 sends
            // nothing but still closes the window.
            return true;
        }
        return false;
    }


    /**
     * Shares to WeChat Moments. Unlike onSendWeChat, share type 2 is supported here and sends
     * every image URL from getImgUrls.
     */
    @Override
    public boolean onShareWeChatCircle(ShareCarViewContainer shareView) {
        if (checkValueIllegal(shareView)) {
            return false;
        }
        ShareConstructorParam constructorParam = shareView.getParam();
        if ((!constructorParam.isHasChange() && !constructorParam.isHasHeader()) || !checkTitleNullable(shareView.getContext(), constructorParam)) {
            //单图文、多图文、图文
            if (constructorParam.getShareType() == 0) {

                if (constructorParam.getAddChannel()) {
                    // Same URL overwrite as in onSendWeChat, with the pyq channel tag.
                    constructorParam.setUrl(constructorParam.getUrlWithChannel("sharechannel=pyq"));
                }

                ShareModel shareModel = new ShareModel();
                shareModel.setTitle(shareView.getParam().getTitle());
                shareModel.setSummary(shareView.getParam().getContent());
                shareModel.setIconUrl(shareView.getParam().getImageUrl());
                shareModel.setLinkUrl(constructorParam.getUrl());
                ShareEngine.shareToWeChatCircle(shareView.getContext(), shareModel,
                        ShareActionAdapter.getInstance(ShareOperationType.SHARE_CIRCLE,
                                ShareModel.getEmptyShareModel().addConstructorModel(shareModel).setShareType(constructorParam.getShareType()),
                                getShareResultCallBack()));
            } else if (constructorParam.getShareType() == 1) {

                ArrayList<String> imgUrlLists = new ArrayList<>(1);
                imgUrlLists.add(constructorParam.getImageUrl());
                // Single-image path: the engine takes the URL string, and the adapter's model gets
                // a one-element list.
                ShareEngine.shareToWeChatCircle(shareView.getContext(), constructorParam.getImageUrl(),
                        ShareActionAdapter.getInstance(ShareOperationType.SHARE_CIRCLE,
                                ShareModel.getEmptyShareModel().setShareType(constructorParam.getShareType()).setImgUrlList(imgUrlLists),
                                getShareResultCallBack()));

            } else if (constructorParam.getShareType() == 2) {
                // 微信朋友圈多图
                ArrayList<Uri> imageUrisList = StringUtils.convertUrlToUri(constructorParam.getImgUrls());
                // The multi-image path skips ShareEngine and ShareActionAdapter, so no result
                // reaches the callback. It also casts the context to Activity, so the container
                // must sit in an Activity.
                ShareWeChatNoSDK.shareMultiImgCircle((Activity) shareView.getContext(), "", imageUrisList);
            }
            return true;
        }
        return false;
    }

    /**
     * Shares to a QQ friend. The same title rule applies as for WeChat, and share type 2 throws
     * IllegalArgumentException to the caller.
     */
    @Override
    public boolean onSendQQ(ShareCarViewContainer shareView) {
        if (checkValueIllegal(shareView)) {
            return false;
        }
        ShareConstructorParam constructorParam = shareView.getParam();
        if ((!constructorParam.isHasChange() && !constructorParam.isHasHeader()) || !checkTitleNullable(shareView.getContext(), constructorParam)) {
            // 单图文、多图文、图文
            if (constructorParam.getShareType() == 0) {

                if (constructorParam.getAddChannel()) {
                    // Tags the param's URL in place with the qq channel before building the link
                    // card.
                    constructorParam.setUrl(constructorParam.getUrlWithChannel("sharechannel=qq"));
                }

                ShareModel shareModel = new ShareModel();
                shareModel.setTitle(shareView.getParam().getTitle());
                shareModel.setSummary(shareView.getParam().getContent());
                shareModel.setIconUrl(shareView.getParam().getImageUrl());
                shareModel.setLinkUrl(constructorParam.getUrl());
                ShareEngine.shareToQQ(shareView.getContext(), shareModel,
                        ShareActionAdapter.getInstance(ShareOperationType.SHARE_QQ,
                                ShareModel.getEmptyShareModel().addConstructorModel(shareModel).setShareType(constructorParam.getShareType()),
                                getShareResultCallBack()));
            } else if (constructorParam.getShareType() == 1) {
                ArrayList<String> imgUrlLists = new ArrayList<>(1);
                imgUrlLists.add(constructorParam.getImageUrl());
                // One-image share. The adapter's model gets the same URL wrapped in a list.
                ShareEngine.shareToQQ(shareView.getContext(), constructorParam.getImageUrl(),
                        ShareActionAdapter.getInstance(ShareOperationType.SHARE_QQ,
                                ShareModel.getEmptyShareModel().setShareType(constructorParam.getShareType()).setImgUrlList(imgUrlLists),
                                getShareResultCallBack()));

            } else if (constructorParam.getShareType() == 2) {
                // QQ好友不支持多图分享
                throw new IllegalArgumentException("不支持对QQ好友发送多图");
            }
            return true;
        }
        return false;
    }


    /**
     * Shares to QZone. It is the only share target here whose engine call takes the whole image
     * list for share type 2.
     */
    @Override
    public boolean onShareQZone(ShareCarViewContainer shareView) {
        if (checkValueIllegal(shareView)) {
            return false;
        }
        ShareConstructorParam constructorParam = shareView.getParam();
        if ((!constructorParam.isHasChange() && !constructorParam.isHasHeader()) || !checkTitleNullable(shareView.getContext(), constructorParam)) {
            // 单图文、多图文、图文
            if (constructorParam.getShareType() == 0) {
                if (constructorParam.getAddChannel()) {
                    // Tags the param's URL in place with the qqkj channel.
                    constructorParam.setUrl(constructorParam.getUrlWithChannel("sharechannel=qqkj"));
                }
                ShareModel shareModel = new ShareModel();
                shareModel.setTitle(shareView.getParam().getTitle());
                shareModel.setSummary(shareView.getParam().getContent());
                shareModel.setIconUrl(shareView.getParam().getImageUrl());
                shareModel.setLinkUrl(constructorParam.getUrl());
                ShareEngine.shareToQZone(shareView.getContext(), shareModel,
                        ShareActionAdapter.getInstance(ShareOperationType.SHARE_QZONE,
                                ShareModel.getEmptyShareModel().addConstructorModel(shareModel).setShareType(constructorParam.getShareType()),
                                getShareResultCallBack()));
            } else if (constructorParam.getShareType() == 1) {
                ArrayList<String> imgUrlLists = new ArrayList<>(1);
                imgUrlLists.add(constructorParam.getImageUrl());
                ShareEngine.shareToQZone(shareView.getContext(), constructorParam.getImageUrl(),
                        ShareActionAdapter.getInstance(ShareOperationType.SHARE_QZONE,
                                ShareModel.getEmptyShareModel().setShareType(constructorParam.getShareType()).setImgUrlList(imgUrlLists),
                                getShareResultCallBack()));

            } else if (constructorParam.getShareType() == 2) {

                // The capacity of 1 is only a starting size; addAll grows the list to hold every
                // URL, and it throws if getImgUrls returns null.
                ArrayList<String> imgUrlLists = new ArrayList<>(1);
                imgUrlLists.addAll(constructorParam.getImgUrls());

                // The engine gets the param's own list, while the adapter's model holds the
                // separate list copied into imgUrlLists just above.
                ShareEngine.shareToQZone(shareView.getContext(), constructorParam.getImgUrls(),
                        ShareActionAdapter.getInstance(ShareOperationType.SHARE_QZONE,
                                ShareModel.getEmptyShareModel().setShareType(constructorParam.getShareType()).setImgUrlList(imgUrlLists),
                                getShareResultCallBack()));
            }
            return true;
        }
        return false;
    }

    /**
     * Shares a WeChat mini-program card to a friend. The share type is ignored, and all card
     * fields come from the param's MiniProgramModel.
     */
    @Override
    public boolean onShareMiniProgram(ShareCarViewContainer shareView) {
        if (checkValueIllegal(shareView)) {
            return false;
        }
        ShareConstructorParam constructorParam = shareView.getParam();
        if ((!constructorParam.isHasChange() && !constructorParam.isHasHeader()) || !checkTitleNullable(shareView.getContext(), constructorParam)) {
            MiniProgramModel miniProgramModel = constructorParam.getMiniProgramModel();
            ShareModel shareModel = new ShareModel();
            // With no mini-program model, it reports to the callback under SHARE_MINI_PROGRAM with
            // an empty model and a result code of 0. It then returns false, so the window stays
            // open.
            if (miniProgramModel == null) {
                if (mShareResultCallBack != null) {
                    mShareResultCallBack.onShareSocialResult(ShareModel.getEmptyShareModel(), ShareOperationType.SHARE_MINI_PROGRAM, 0);
                }
                return false;
            }
            shareModel.setTitle(miniProgramModel.getTitle());
            shareModel.setSummary(miniProgramModel.getDescription());
            shareModel.setIconUrl(miniProgramModel.getImgUrl());
            shareModel.setLinkUrl(miniProgramModel.getWebpageUrl());
            // The mini program's original id comes from the model's user name, and its page path
            // from the model's path.
            shareModel.setMiniProgramOriginID(miniProgramModel.getUserName());
            shareModel.setMiniProgramPath(miniProgramModel.getPath());
            // 测试版为 2，正式版为 0
            shareModel.setMiniProgramType(miniProgramModel.isMiniProgramTest() ? 2 : 0);

            // The adapter's model carries the card but no share type, unlike the other share
            // paths.
            ShareEngine.shareMiniProgramToWeChatFriend(shareView.getContext(), shareModel,
                    ShareActionAdapter.getInstance(ShareOperationType.SHARE_MINI_PROGRAM,
                            ShareModel.getEmptyShareModel().addConstructorModel(shareModel),
                            getShareResultCallBack()));

            return true;
        }
        return false;
    }

    /**
     * Shares a link card to DingTalk. Only share type 0 does anything.
     */
    @Override
    public boolean onShareDingDing(ShareCarViewContainer shareView) {
        if (checkValueIllegal(shareView)) {
            return false;
        }
        ShareConstructorParam constructorParam = shareView.getParam();
        if ((!constructorParam.isHasChange() && !constructorParam.isHasHeader()) || !checkTitleNullable(shareView.getContext(), constructorParam)) {
            // 仅支持图文
            if (constructorParam.getShareType() == 0) {
                if (constructorParam.getAddChannel()) {
                    // Tags the param's URL in place with the dd channel.
                    constructorParam.setUrl(constructorParam.getUrlWithChannel("sharechannel=dd"));
                }
                ShareModel shareModel = new ShareModel();
                shareModel.setTitle(shareView.getParam().getTitle());
                shareModel.setSummary(shareView.getParam().getContent());
                shareModel.setIconUrl(shareView.getParam().getImageUrl());
                shareModel.setLinkUrl(constructorParam.getUrl());
                ShareEngine.shareToDingDing(shareView.getContext(), shareModel,
                        ShareActionAdapter.getInstance(ShareOperationType.SHARE_DINGDING,
                                ShareModel.getEmptyShareModel().addConstructorModel(shareModel).setShareType(constructorParam.getShareType()),
                                getShareResultCallBack()));
            }
            // Any share type other than 0 sends nothing but still returns true, which closes the
            // window.
            return true;
        }
        return false;
    }


    /**
     * Copies the share URL to the system clipboard and shows a toast. There is no title check, so
     * a missing title never blocks it.
     */
    @Override
    public boolean onCopyLink(ShareCarViewContainer shareView) {
        if (checkValueIllegal(shareView)) {
            return false;
        }
        ShareConstructorParam constructorParam = shareView.getParam();
        if (constructorParam.getAddChannel()) {
            // Tags the param's URL in place with the fzlj channel, so the copied link carries it
            // and so do later actions on the same param.
            constructorParam.setUrl(constructorParam.getUrlWithChannel("sharechannel=fzlj"));
        }
        ClipboardManager cmb = (ClipboardManager) shareView.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setPrimaryClip(ClipData.newPlainText("链接", constructorParam.getUrl()));
        SCToast.toast(shareView.getContext(), "", "链接已复制到剪切板", 0);
        return true;
    }

    /**
     * Opens the param's current URL in the in-app web view titled "预览分享页". Any channel tag added
     * by an earlier action on this param is still in the URL.
     */
    @Override
    public boolean onPreviewLink(ShareCarViewContainer shareView) {
        if (checkValueIllegal(shareView)) {
            return false;
        }

        ShareConstructorParam params = shareView.getParam();

        ProtocolHelper.routerStartWebv(shareView.getContext(), params.getUrl(), "预览分享页", false);
        return true;
    }

    /**
     * Handles an operation type that has no built-in case. It looks up the extra action registered
     * with PureShareSDK under the type name and returns whatever that action's onClick returns.
     */
    @Override
    public boolean onDefinedType(ShareCarViewContainer shareView, ShareOperationType shareOperationType) {
        if (checkValueIllegal(shareView)) {
            return false;
        }
        String type = shareOperationType.getTypeName();
        PureShareSDK.ExtraAction action = PureShareSDK.getInstance().getExtraAction(type);
        String burySource = shareView.getParam().getBurySource();
        // Only when the bury source is "3" does it record a tracking event, and only for the two
        // type names below. Other types are handled without tracking.
        if ("3".equals(burySource)) {
            if ("DFCVehiclesPuzzleVC".equals(type)) {
                BuryManager.bury("JXB_APP_CARPAGE_SHARE_SHARE_PINTU", null);
            } else if("SCCVideoShareVC".equals(type)) {
                BuryManager.bury("JXB_APP_CARPAGE_SHARE_SHARE_VIDEO", null);
            }
        }
        // A type name with no registered extra action yields null here, and this call would then
        // throw, so every defined type must be registered first.
        return action.onClick(shareView);
    }

    /**
     * Returns true when the click must be ignored: a null container or a null param.
     */
    protected boolean checkValueIllegal(ShareCarViewContainer shareView) {
        return shareView == null || shareView.getParam() == null;
    }

    /**
     * 检查标题是否为空
     *
     * @return 为空返回真
     */
    protected boolean checkTitleNullable(Context context, ShareConstructorParam params) {
        // TextUtils.isEmpty treats both null and a zero-length title as empty.
        if (TextUtils.isEmpty(params.getTitle())) {
            SCToast.toast(context, "", "标题不可以为空", 0);
            return true;
        }
        return false;
    }

    /**
     * Only a ShareResultCallBackImp callback carries a request code; any other implementation is
     * skipped here.
     */
    @Override
    public void onCancel() {
        if (mShareResultCallBack instanceof ShareResultCallBackImp) {
            int requestCode = ((ShareResultCallBackImp) mShareResultCallBack).getRequestCode();
            // 请求码为 -1 时不回调调起方
            if (requestCode != -1) {
                // The callback map carries only isCancel set to true. Router.invokeCallback
                // delivers it to whoever started the share with this request code.
                Map<String, Object> map = new HashMap<>();
                map.put("isCancel", true);
                Router.invokeCallback(requestCode, map);
            }
        }
    }

    /**
     * Empty by default. OperationClickImpWrap calls it after any click whose container has a
     * customized title.
     */
    @Override
    public void onCustomTitle() {
       //自定义标题后需要的回调由各实现复写决定是否需要
    }

    /**
     * Shares a link card to the WeWork third party. Only share type 0 does anything, and the link
     * is rewritten just before sending.
     */
    @Override
    public boolean onShareWeWorkThirdParty(final ShareCarViewContainer shareView) {

        if (checkValueIllegal(shareView)) {
            return false;
        }
        ShareConstructorParam constructorParam = shareView.getParam();
        if ((!constructorParam.isHasChange() && !constructorParam.isHasHeader()) || !checkTitleNullable(shareView.getContext(), constructorParam)) {
            // 单图文
            if (constructorParam.getShareType() == 0) {

                if (constructorParam.getAddChannel()) {
                    // Tags the param's URL in place with the WWTP channel.
                    constructorParam.setUrl(constructorParam.getUrlWithChannel("sharechannel=WWTP"));
                }

                ShareModel shareModel = new ShareModel();
                shareModel.setTitle(shareView.getParam().getTitle());
                shareModel.setSummary(shareView.getParam().getContent());
                shareModel.setIconUrl(shareView.getParam().getImageUrl());
                shareModel.setLinkUrl(constructorParam.getUrl());

                /*
                 * 分享前实时生成短链，拼接为：
                 * 标题+短链
                 */
                ShareEngine.shareToWeWorkThirdParty(shareView.getContext(), shareModel, new Function<ShareModel, ShareModel>() {
                    @Override
                    public ShareModel apply(ShareModel shareModel) throws Exception {
                        // ShareEngine runs this function on the model before sending. A null short
                        // URL leaves the original link unchanged.
                        String shortUrl = shareView.generateShortUrl(shareModel.getLinkUrl());
                        if (shortUrl != null) {
                            // The title and the short URL are joined with no separator, so a title
                            // "Car" and a short URL "abc" give the link "Carabc". With an empty
                            // title, the link is the short URL alone.
                            shortUrl = !TextUtils.isEmpty(shareModel.getTitle())? shareModel.getTitle() + shortUrl: shortUrl;
                            shareModel.setLinkUrl(shortUrl);
                            return shareModel;
                        }
                        return shareModel;
                    }
                }, ShareActionAdapter.getInstance(ShareOperationType.SHARE_WEWORK_THIRD_PARTY,
                        ShareModel.getEmptyShareModel().addConstructorModel(shareModel).setShareType(constructorParam.getShareType()),
                        getShareResultCallBack()));
            }
            // A share type other than 0 sends nothing but still returns true, which closes the
            // window.
            return true;
        }
        return false;
    }

}
