/*
 * Turns the current poster page into an image, shares it to one of two channels, and records
 * tracking events along the way. onOpenNewShareImageNative picks a path from the poster type.
 * Types 0, 2 and 3 go through shareWithScreenshot, which captures the WebView, writes a file and
 * may upload it and save the poster record. Type 1 goes straight to shareWithoutScreenshot. That
 * method fetches share copy when none is given, and shareToWeChat records the channel event, then
 * shares at once or opens a copy dialog first. Both tracking methods read the static
 * sPosterPageType set at entry.
 */
package com.lanvitor.android.sdk.library.poster.suportposter.router;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.lanvitor.android.router.core.RouteIntent;
import com.lanvitor.android.router.core.Router;
import com.lanvitor.android.sdk.fcprompt.toast.FCToast;
import com.lanvitor.android.sdk.library.R;
import com.lanvitor.android.sdk.library.poster.CreativePosters;
import com.lanvitor.android.sdk.library.poster.PosterTowerPlugin;
import com.lanvitor.android.sdk.library.poster.model.bury.ShareInfoForBury;
import com.lanvitor.android.sdk.library.poster.model.carchoice.dto.PosterSaveDTO;
import com.lanvitor.android.sdk.library.poster.model.carchoice.dto.PosterShareInfo;
import com.lanvitor.android.sdk.library.poster.model.copydialog.CopyWritingModel;
import com.lanvitor.android.sdk.library.poster.network.ResponseObserver;
import com.lanvitor.android.sdk.library.poster.network.ResponseTransformer;
import com.lanvitor.android.sdk.library.poster.util.ClipBoardManagerUtil;
import com.lanvitor.android.sdk.library.poster.util.FileUtil;
import com.lanvitor.android.sdk.library.poster.util.ScreenshotUtil;
import com.lanvitor.android.sdk.library.poster.util.UploadUtil;
import com.lanvitor.android.sdk.library.poster.widget.copydialog.CopyDialog;
import com.lanvitor.android.sdk.network.util.SingleInstanceUtils;
import com.lanvitor.android.sdk.sdkbase.Sdk;
import com.lanvitor.android.sdk.widget.dialog.widget.SCLoadingDialog;
import com.lanvitor.fengche.fcnetwork.res.ResponseError;
import com.lanvitor.fengche.fcnetwork.res.StandRespS;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import retrofit2.Response;

/**
 * @description 网络层与截图触发分享
 */
public class NewPosterShareImage {

  /**
   * Upload modes for shareWithScreenshot. TYPE_NEED uploads, saves the poster, and shares only
   * after the save succeeds. TYPE_NOT_NEED shares the local file without uploading.
   * TYPE_ASYNC_UPLOAD shows no dialog and shares at once while the upload and save run in the
   * background.
   */
  private static final int TYPE_NEED = 1;
  private static final int TYPE_NOT_NEED = 2;
  private static final int TYPE_ASYNC_UPLOAD = 3;//无弹框，异步上传图片，同步分享

  /**
   * 标记是哪一种海报，为后期的频道记录作区分
   */
  public static String sPosterPageType = "0";

  /**
   * @param type 海报类型：0、2、3 截图后分享，1 直接分享传入的图片
   */
  public static void onOpenNewShareImageNative(final int requestCode, final String type,
      final String channel, String image, final String posterId, String copy, String qrCodeUrl,
      String qrCodeType, String shareUrl) {
    // The type is stored statically before any work starts because the tracking methods read it
    // later, possibly after network replies. A newer call therefore also changes what pending
    // shares record.
    sPosterPageType = type;
    PosterTowerPlugin.addRouterResquestCode(requestCode);
    // A type other than 0 to 3 only records the type and registers the request code.
    if (TextUtils.equals(type, "0")) {
      int needUploadType;
      // Type 0 uploads and waits for the poster save, unless the host app name equals this
      // literal. In that case it switches to the silent background upload.
      if ("brace".equals(Sdk.getHostInfo().getAppName())) {
        needUploadType = TYPE_ASYNC_UPLOAD;
      } else {
        needUploadType = TYPE_NEED;
      }

      shareWithScreenshot(requestCode, PosterTowerPlugin.getCurrentWebView(), needUploadType,
          posterId, qrCodeUrl, qrCodeType, shareUrl, copy, PosterTowerPlugin.getCurrentParent(),
          channel);
    } else if (TextUtils.equals(type, "2")) {
      int needUploadType;
      // Type 2 sends empty QR code fields and normally shares the local file without uploading.
      // The same host name check forces the silent upload.
      if ("brace".equals(Sdk.getHostInfo().getAppName())) {
        needUploadType = TYPE_ASYNC_UPLOAD;
      } else {
        needUploadType = TYPE_NOT_NEED;
      }

      shareWithScreenshot(requestCode, PosterTowerPlugin.getCurrentWebView(), needUploadType,
          posterId, "", "", shareUrl, copy, PosterTowerPlugin.getCurrentParent(), channel);
    } else if (TextUtils.equals(type, "1")) {
      // Type 1 passes an empty copy, so shareWithoutScreenshot always fetches share info for the
      // poster. The null tracking object is replaced by one built from that fetch.
      shareWithoutScreenshot(image, posterId, "", PosterTowerPlugin.getCurrentParent(), null,
          channel);
    } else if (TextUtils.equals(type, "3")) {//异步上传图片
      // Type 3 uses the silent background upload on every host.
      shareWithScreenshot(requestCode, PosterTowerPlugin.getCurrentWebView(), TYPE_ASYNC_UPLOAD,
          posterId, "", "", shareUrl, copy, PosterTowerPlugin.getCurrentParent(), channel);
    }
  }

  public static void shareWithScreenshot(final int requestCode, final WebView webView,
      final int needUpload, final String posterId, final String qrCodeUrl, final String qrCodeType,
      final String shareUrl, final String copy, final View parentView, final String channel) {
    // With no WebView to capture or no parent view for the dialog, the caller is answered with an
    // empty map and a failure toast is shown.
    if (webView == null || parentView == null) {
      Router.invokeCallback(requestCode, new HashMap<String, Object>());
      FCToast.toast(CreativePosters.getContext(), "分享失败", Toast.LENGTH_SHORT, 0);
      return;
    }
    final ShareInfoForBury shareInfoForBury = new ShareInfoForBury(posterId, shareUrl);
    //截长图按750:1334的比例
    Bitmap bitmap =
        ScreenshotUtil.getWebViewShotBitmapByRatio(webView, (750 / 1334.0));
    // The router caller gets an empty map as soon as the capture is taken, before saving or
    // uploading. Its result carries no share data and does not wait for the share.
    Router.invokeCallback(requestCode, new HashMap<String, Object>());

    final SCLoadingDialog loadingDialog =
        new SCLoadingDialog(webView.getContext(), "图片生成中...", "tangeche");
    //TYPE_ASYNC_UPLOAD 不弹框
    final boolean isSilent = needUpload == TYPE_ASYNC_UPLOAD;
    // The dialog appears only in the non-silent modes. The silent mode relies on toasts and
    // background work alone.
    if (!isSilent) {
      loadingDialog.show();
    }
    //海报临时缓存文件名
    String tempImageName = FileUtil.getImgMd5Name("creative_poster_temp_image");
    //写本地失败，直接反馈
    final String imagePath =
        FileUtil.saveImage(CreativePosters.getContext(), bitmap, tempImageName);
    // An empty path means the image file could not be written, so sharing stops here. The request
    // code was already answered above.
    if (TextUtils.isEmpty(imagePath)) {
      loadingDialog.dismiss();
      FCToast.toast(CreativePosters.getContext(), "分享失败", Toast.LENGTH_SHORT, 0);
      return;
    }

    //需要走上传接口
    if (needUpload == TYPE_NEED || needUpload == TYPE_ASYNC_UPLOAD) {
      // The remote name comes from FileUtil.getImgMd5Name applied to the local path plus a random
      // UUID, so two uploads of the same path still get different input.
      UploadUtil uploadUtil =
          new UploadUtil(PosterTowerPlugin.getOkHttpClient(), FileUtil.getImgMd5Name(imagePath + UUID.randomUUID())
              + ".jpg", imagePath);
      uploadUtil.asyncPutObjectFromLocalFile(new UploadUtil.AsyncPutObjectListener() {

        @Override public void onSuccess(String ossUrl) {
          final String imageOssUrl = ossUrl;

          // After the upload, the uploaded URL, the QR code fields and the share URL are saved
          // through the poster API. The share waits for this save only in TYPE_NEED mode.
          PosterTowerPlugin.getPosterApi()
              .posterSave(posterId, imageOssUrl, qrCodeUrl, qrCodeType, shareUrl)
              .compose(new ResponseTransformer<>())
              .subscribe(new ResponseObserver<Response<StandRespS<PosterSaveDTO>>>(){
                @Override public void onError(Throwable e) {
                  // In silent mode, save errors are dropped entirely, including the base
                  // observer's handling, because the share has already been started.
                  if (!isSilent) {
                    super.onError(e);
                    loadingDialog.dismiss();
                    FCToast.toast(CreativePosters.getContext(), "分享失败", Toast.LENGTH_SHORT, 0);
                  }
                }

                @Override public void onNext(Response<StandRespS<PosterSaveDTO>> response) {
                  super.onNext(response);
                  if (!isSilent) {
                    loadingDialog.dismiss();
                  }
                  // A null parse result counts as success. Any other result opens the errorHandler
                  // route, except in silent mode, where the failed save is ignored.
                  ResponseError responseError = StandRespS.parseResponse(response);
                  if (responseError == null) {

                    //异步上传时已经分享过，这里只处理 TYPE_NEED
                    if (needUpload == TYPE_NEED) {
                      shareWithoutScreenshot(imagePath, posterId, copy, parentView, shareInfoForBury,
                          channel);
                    }
                  } else {
                    if (!isSilent) {
                      Router.start(
                          CreativePosters.getContext(),
                          RouteIntent.createWithParams("errorHandler", "open",
                              ResponseError.makeRouterParam(responseError)));
                    }
                  }
                }
            });
        }

        @Override public void onProgress(int progress) {

        }

        @Override public void onFailure(String message) {
          // An upload failure in silent mode is ignored. Otherwise the dismiss and error route are
          // wrapped in a Runnable and handed to PosterTowerPlugin.post instead of running inside
          // the listener.
          if (isSilent) {
            return;
          }
          Runnable uiRunable = new Runnable() {
            @Override public void run() {
              Log.e("CreativePosters", "" + message);
              loadingDialog.dismiss();
              Router.start(
                  CreativePosters.getContext(),
                  RouteIntent.createWithParams("errorHandler", "open",
                      ResponseError.makeRouterParam(ResponseError.networkError())));
            }
          };
          PosterTowerPlugin.post(uiRunable);
        }
      });

      if (needUpload == TYPE_ASYNC_UPLOAD) {
        //无弹框，上传异步进行，直接分享，免得等太久
        shareWithoutScreenshot(imagePath, posterId, copy, parentView, shareInfoForBury,
            channel);
      }
    } else {
      // In TYPE_NOT_NEED mode nothing is uploaded, so the dialog is closed and the locally saved
      // file is shared at once.
      loadingDialog.dismiss();
      shareWithoutScreenshot(imagePath, posterId, copy, parentView, shareInfoForBury, channel);
    }
  }

  public static void shareWithoutScreenshot(final String image, final String posterId,
      final String copy, final View parentView, final ShareInfoForBury shareInfoForBury,
      final String channel) {
    // parentView supplies the copy dialog's context in shareToWeChat, so it is checked for every
    // channel, including the one that needs no dialog.
    if (parentView == null) {
      FCToast.toast(CreativePosters.getContext(), "分享失败", Toast.LENGTH_SHORT, 0);
      return;
    }
    //copy 为空时需要查询接口
    if (TextUtils.isEmpty(copy)) {
      PosterTowerPlugin.getPosterApi()
          .getPosterShareInfo(posterId, CreativePosters.getAppType())
          .compose(new ResponseTransformer<>())
          .subscribe(new ResponseObserver<Response<StandRespS<PosterShareInfo>>>() {
            @Override public void onNext(Response<StandRespS<PosterShareInfo>> response) {
              super.onNext(response);
              ResponseError responseError = StandRespS.parseResponse(response);
              if (responseError == null) {
                // When copy is fetched, the returned copy, poster id and share URL are used for
                // both the dialog and the tracking. The passed shareInfoForBury is ignored here.
                PosterShareInfo data = response.body().getData();
                if(data != null){
                  ShareInfoForBury shareInfoForBury = new ShareInfoForBury(data.posterId, data.shareUrl);
                  shareToWeChat(image, data.copy, shareInfoForBury, channel, parentView);
                }else{
                  FCToast.toast(CreativePosters.getContext(), "分享失败", Toast.LENGTH_SHORT, 0);
                }
              } else {
                Router.start(CreativePosters.getContext(),
                    RouteIntent.createWithParams("errorHandler", "open",
                        ResponseError.makeRouterParam(responseError)));
              }
            }
          });
    } else {
      // With copy given, the caller's tracking object is used as is. It may be null, and
      // buryChannel accepts a null.
      shareToWeChat(image, copy, shareInfoForBury, channel, parentView);
    }
  }

  /**
   * 跳转到分享
   */
  public static void shareToWeChat(final String image, final String copy,
      ShareInfoForBury shareInfoForBury, final String channel, final View parentView) {
    // The channel event is recorded before any share or dialog, so it counts share attempts, not
    // completed shares.
    buryChannel(channel, shareInfoForBury);
    // A channel value other than the two PosterShareChannel constants neither shares nor records
    // an event.
    if (TextUtils.equals(channel, PosterShareChannel.CHANNEL_WECHAT_FRIEND)) {
      // The friend channel shares the image right away with code 274. The circle channel passes
      // 275, but only after a button in the copy dialog.
      CreativePosters.onShare(image, 274);
    } else if (TextUtils.equals(channel, PosterShareChannel.CHANNEL_WECHAT_CIRCLE)) {
      CopyDialog copyDialog =
          new CopyDialog(parentView.getContext(), R.style.CreativePosterCopyDialog);
      copyDialog.setCanceledOnTouchOutside(true);
      // copy must be a JSON array of CopyWritingModel items, which the dialog offers as texts.
      // Both buttons end in the same share call, and only the copy button first puts the chosen
      // text on the clipboard.
      ArrayList<CopyWritingModel> result = SingleInstanceUtils.getGsonInstance().fromJson(copy,
          new TypeToken<ArrayList<CopyWritingModel>>() {
          }.getType());
      copyDialog.setInfoModel(result);
      copyDialog.setOnCopyListener(new CopyDialog.OnCopyListener() {
        @Override public void onCopy(String content, String copyId) {
          //埋点“复制文案并转发朋友圈”，点击“复制成功”
          buryOnClickCopyPanel(true, copyId);

          ClipBoardManagerUtil.copyToClipBoard(parentView.getContext(), content);
          FCToast.toast(CreativePosters.getContext(), "复制成功", Toast.LENGTH_SHORT, 0);
          CreativePosters.onShare(image, 275);
        }
      });
      copyDialog.setOnNotCopyListener(new CopyDialog.OnNotCopyListener() {
        @Override public void onNotCopy(String copyId) {
          //埋点“复制文案并转发朋友圈”，点击“暂不复制并转发朋友圈”
          buryOnClickCopyPanel(false, copyId);

          CreativePosters.onShare(image, 275);
        }
      });
      copyDialog.show();
    }
  }

  /**
   * 分享渠道埋点
   */
  private static void buryChannel(String channel, ShareInfoForBury shareInfoForBury) {
    // Host checks run in order, and only the first matching host records. Event names differ per
    // host, and for this host they also depend on whether sPosterPageType is "2" or anything else.
    if (CreativePosters.isDfcApp()) {
      HashMap<String, String> clickInfo = new HashMap<>();
      // Poster id and share URL are attached only when tracking info exists. A null object still
      // sends the event, with an empty map.
      if (shareInfoForBury != null) {
        clickInfo.put("posterId", shareInfoForBury.posterId);
        clickInfo.put("shareUrl", shareInfoForBury.shareUrl);
      }
      if (TextUtils.equals(channel, PosterShareChannel.CHANNEL_WECHAT_FRIEND)) {
        if (TextUtils.equals(sPosterPageType,"2")) {
          CreativePosters.onBury("APP_YX_TGC_HAIBAO_WX", clickInfo);
        } else {
          CreativePosters.onBury("HB_FX_WX", clickInfo);
        }
      } else if (TextUtils.equals(channel, PosterShareChannel.CHANNEL_WECHAT_CIRCLE)) {
        if (TextUtils.equals(sPosterPageType,"2")) {
          CreativePosters.onBury("APP_YX_TGC_HAIBAO_PYQ", clickInfo);
        } else {
          CreativePosters.onBury("HB_FX_PYQ", clickInfo);
        }
      }
    } else if (CreativePosters.isChehang168()) {
      if (TextUtils.equals(channel, PosterShareChannel.CHANNEL_WECHAT_FRIEND)) {
        // These two hosts record channel events without any parameters.
        CreativePosters.onBury("168_HB_FX_WX", null);
      } else if (TextUtils.equals(channel, PosterShareChannel.CHANNEL_WECHAT_CIRCLE)) {
        CreativePosters.onBury("168_HB_FX_PYQ", null);
      }
    } else if (CreativePosters.isMcgj()) {
      if (TextUtils.equals(channel, PosterShareChannel.CHANNEL_WECHAT_FRIEND)) {
        CreativePosters.onBury("MCGJ_HB_WX", null);
      } else if (TextUtils.equals(channel, PosterShareChannel.CHANNEL_WECHAT_CIRCLE)) {
        CreativePosters.onBury("MCGJ_HB_PYQ", null);
      }
    } else if (CreativePosters.isBraceApp()) {
      HashMap<String, String> clickInfo = new HashMap<>();
      if (shareInfoForBury != null) {
        clickInfo.put("posterId", shareInfoForBury.posterId);
        clickInfo.put("shareUrl", shareInfoForBury.shareUrl);
        clickInfo.put("share_enter", "poster_share");
      }
      // storeId comes from the account's shop number whenever lazy pattern info exists, even when
      // the share info is null.
      if (Sdk.getLazyPattern() != null) {
        clickInfo.put("storeId", Sdk.getLazyPattern().getAccountInfo().getShopNo());
      }
      if (TextUtils.equals(channel, PosterShareChannel.CHANNEL_WECHAT_FRIEND)) {
        CreativePosters.onBury("YXGJ_PF_SHARE_WXFRIEND_BTN", clickInfo);
      } else if (TextUtils.equals(channel, PosterShareChannel.CHANNEL_WECHAT_CIRCLE)) {
        CreativePosters.onBury("YXGJ_PF_SHARE_WXCOMMUNITY_BTN", clickInfo);
      }
    }
  }

  public interface PosterShareChannel {
    /**
     * Channels are compared as strings with TextUtils.equals, so a null channel matches neither
     * value.
     */
    String CHANNEL_WECHAT_FRIEND = "0";//微信好友
    String CHANNEL_WECHAT_CIRCLE = "1";//朋友圈
  }

  /**
   * 微信朋友圈分享，复制和关闭面板埋点
   */
  private static void buryOnClickCopyPanel(boolean isCopy) {
    buryOnClickCopyPanel(isCopy, null);
  }

  /**
   * 微信朋友圈分享，复制和关闭面板埋点
   *
   * @param isCopy true, 点击复制文案并转发朋友圈按钮；false, 点击暂不复制并转发朋友圈按钮
   * @param dataInfo 文案 id
   */
  private static void buryOnClickCopyPanel(boolean isCopy, String dataInfo) {

    // Copy-panel events: isCopy picks between the copy event and the no-copy event, and the host
    // and sPosterPageType pick its name. The second host checked in buryChannel has no branch
    // here, so it records no copy-panel events.
    if (CreativePosters.isDfcApp()) {
      //在复制面板埋点
      if (isCopy) {
        if (TextUtils.equals(sPosterPageType,"2")) {
          CreativePosters.onBury("APP_YX_TGC_HAIBAO_FZ", null);
        } else {
          CreativePosters.onBury("HB_FX_FZWA", null);
        }
      } else {
        if (TextUtils.equals(sPosterPageType,"2")) {
          CreativePosters.onBury("APP_YX_TGC_HAIBAO_BFZ", null);
        } else {
          CreativePosters.onBury("HB_FX_ZJFX", null);
        }
      }
    } else if (CreativePosters.isMcgj()) {
      //在复制面板埋点
      if (isCopy) {
        CreativePosters.onBury("MCGJ_HB_FZWA", null);
      } else {
        CreativePosters.onBury("MCGJ_HB_ZJFX", null);
      }
    } else if (CreativePosters.isBraceApp() || CreativePosters.isOuShang() || CreativePosters.isGuangHui()) {
      HashMap<String, String> clickInfo = new HashMap<>();
      // dataInfo is the copy id from the dialog. When it is null, the event goes out without
      // contentID.
      if (dataInfo != null) {
        clickInfo.put("contentID", dataInfo);
      }
      if (Sdk.getLazyPattern() != null) {
        clickInfo.put("storeId", Sdk.getLazyPattern().getAccountInfo().getShopNo());
      }

      //在复制面板埋点
      if (isCopy) {
        if ("0".equals(sPosterPageType)) {
          CreativePosters.onBury("YXGJ_PF_POSTER_COPY_DOC_BTN", clickInfo);
        } else if ("2".equals(sPosterPageType)) {
          CreativePosters.onBury("YXGJ_PF_POSTER_SINGLE_COPY_DOC_BTN", clickInfo);
        }
      } else {
        if ("0".equals(sPosterPageType)) {
          CreativePosters.onBury("YXGJ_PF_POSTER_NO_DOC_BTN", clickInfo);
        } else if ("2".equals(sPosterPageType)) {
          CreativePosters.onBury("YXGJ_PF_POSTER_SINGLE_NO_DOC_BTN", clickInfo);
        }
      }
    }
  }
}
