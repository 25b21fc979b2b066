/*
 * Carries out the poster save and share actions started by the router classes. The WebView paths
 * take a screenshot of the current poster and answer the router request at once with an empty map.
 * They then save the image locally and, where asked, upload it through UploadUtil and record it
 * with posterSave, reporting to the user through toasts, a loading dialog or the errorHandler
 * route. Sharing chains three overloads: screenshot and upload, then fetching share text when none
 * was given, then the channel panel whose clicks reach CreativePosters.onShare. Analytics events
 * go through CreativePosters.onBury, chosen by the host-app checks.
 */
package com.lanvitor.android.sdk.library.poster.suportposter.solution;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import com.lanvitor.android.router.core.RouteIntent;
import com.lanvitor.android.router.core.Router;
import com.lanvitor.android.sdk.fcprompt.toast.FCToast;
import com.lanvitor.android.sdk.library.poster.CreativePosters;
import com.lanvitor.android.sdk.library.poster.PosterTowerPlugin;
import com.lanvitor.android.sdk.library.poster.model.bury.ShareInfoForBury;
import com.lanvitor.android.sdk.library.poster.model.carchoice.dto.PosterSaveDTO;
import com.lanvitor.android.sdk.library.poster.model.carchoice.dto.PosterShareInfo;
import com.lanvitor.android.sdk.library.poster.model.widget.Operation;
import com.lanvitor.android.sdk.library.poster.model.widget.ShareOperationType;
import com.lanvitor.android.sdk.library.poster.network.ResponseObserver;
import com.lanvitor.android.sdk.library.poster.network.ResponseTransformer;
import com.lanvitor.android.sdk.library.poster.util.DownloadUtil;
import com.lanvitor.android.sdk.library.poster.util.FileUtil;
import com.lanvitor.android.sdk.library.poster.util.PictureUtil;
import com.lanvitor.android.sdk.library.poster.util.ScreenshotUtil;
import com.lanvitor.android.sdk.library.poster.util.UploadUtil;
import com.lanvitor.android.sdk.library.poster.widget.ShareChannelViewContainer;
import com.lanvitor.android.sdk.library.poster.widget.ShareEditViewContainer;
import com.lanvitor.android.sdk.widget.dialog.widget.SCDialog;
import com.lanvitor.android.sdk.widget.dialog.widget.SCLoadingDialog;
import com.lanvitor.fengche.fcnetwork.res.ResponseError;
import com.lanvitor.fengche.fcnetwork.res.StandRespS;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import retrofit2.Response;

public class PosterSupportSolution {

    /**
     * Downloads imgUrl and saves the bitmap to the gallery; an empty URL or a failed permission
     * check stops before any download, and only the empty URL shows a toast here.
     */
    public static void saveToPictures(String imgUrl) {
        if (TextUtils.isEmpty(imgUrl)) {
            FCToast.toast(CreativePosters.getContext(), "保存失败", Toast.LENGTH_SHORT, 0);
            return;
        }

        if (!checkStoragePermission()) {
            return;
        }

        DownloadUtil.OnDownloadFinishedListener listener = new DownloadUtil.OnDownloadFinishedListener() {
            @Override
            public void onFinished(final Bitmap bitmap) {
                // Both download callbacks pass their work to PosterTowerPlugin.post rather than
                // acting inside the callback; an empty returned file name counts as a failed save.
                PosterTowerPlugin.post(new Runnable() {
                    @Override
                    public void run() {
                        String fileName = PictureUtil.savePosterPic(CreativePosters.getContext(), bitmap);
                        if (TextUtils.isEmpty(fileName)) {
                            FCToast.toast(CreativePosters.getContext(), "保存失败", Toast.LENGTH_SHORT, 0);
                        } else {
                            FCToast.toast(CreativePosters.getContext(), "保存成功", Toast.LENGTH_SHORT, 1);
                        }
                    }
                });
            }

            @Override
            public void onFailed(final String msg) {
                PosterTowerPlugin.post(new Runnable() {
                    @Override
                    public void run() {
                        // Appending "" means a null message is logged as the text null.
                        Log.e("CreativePosters", msg + "");
                        FCToast.toast(CreativePosters.getContext(), "保存失败", Toast.LENGTH_SHORT, 0);
                    }
                });
            }
        };
        DownloadUtil.downloadImageAsync(CreativePosters.getContext(), imgUrl, listener);
    }

    /**
     * 保存到相册
     *
     * @param syncToServer 是否同步到服务器
     */
    public static void saveToPictures(int requestCode, final WebView webView,
                                      final boolean syncToServer, final String posterId,
                                      final String qrCodeUrl,
                                      final String qrCodeType,
                                      final String shareUrl,
                                      final boolean isSyncUpload) {
        // Every exit of this method, the early ones included, answers the router request with an
        // empty map, so the caller never gets data about the save itself.
        if (webView == null) {
            Router.invokeCallback(requestCode, new HashMap());
            FCToast.toast(CreativePosters.getContext(), "保存失败", Toast.LENGTH_SHORT, 0);
            return;
        }

        if (!checkStoragePermission()) {
            Router.invokeCallback(requestCode, new HashMap());
            return;
        }

        //截图
        Bitmap bitmap = ScreenshotUtil.getWebViewShotBitmapByRatio(webView, 375.0D / 667);
        // The screenshot above is cropped by the ratio 375/667 (about 0.562); the request is
        // answered here, so the caller gets its empty result before the save and upload run.
        Router.invokeCallback(requestCode, new HashMap());

        final SCLoadingDialog loadingDialog = new SCLoadingDialog(webView.getContext(), "图片生成中...", "tangeche");
        // isSyncUpload decides who reports the outcome. When true, no dialog is shown, success is
        // toasted as soon as the local file exists, and upload results stay silent. When false,
        // the dialog is shown and each outcome below dismisses it with its own message.
        if (!isSyncUpload) {
            loadingDialog.show();
        }

        //保存到相册
        final String filePath = PictureUtil.savePosterPic(CreativePosters.getContext(), bitmap);
        // An empty path means the local save failed, and nothing is uploaded.
        if (!TextUtils.isEmpty(filePath)) {
            if (isSyncUpload) {
                FCToast.toast(CreativePosters.getContext(), "保存成功", Toast.LENGTH_SHORT, 1);
            }

            if (syncToServer) {
                // The saved file is uploaded under a name derived from its path plus .jpg; the
                // returned URL is then recorded with the poster and QR-code details.
                UploadUtil uploadUtil = new UploadUtil(PosterTowerPlugin.getOkHttpClient(), FileUtil.getImgMd5Name(filePath)
                        + ".jpg", filePath);
                uploadUtil.asyncPutObjectFromLocalFile(new UploadUtil.AsyncPutObjectListener() {
                    @Override
                    public void onProgress(int percent) {

                    }

                    @Override
                    public void onSuccess(final String url) {
                        // The posterSave result only reaches the user when isSyncUpload is false.
                        PosterTowerPlugin.getPosterApi()
                                .posterSave(posterId, url, qrCodeUrl, qrCodeType, shareUrl)
                                .compose(new ResponseTransformer<>())
                                .subscribe(new ResponseObserver<Response<StandRespS<PosterSaveDTO>>>() {
                                    @Override
                                    public void onError(Throwable e) {
                                        super.onError(e);
                                        if (!isSyncUpload) {
                                            loadingDialog.dismiss();
                                            FCToast.toast(CreativePosters.getContext(), "保存失败", Toast.LENGTH_SHORT, 0);
                                        }
                                    }

                                    @Override
                                    public void onNext(Response<StandRespS<PosterSaveDTO>> response) {
                                        super.onNext(response);
                                        if (!isSyncUpload) {
                                            loadingDialog.dismiss();
                                            // parseResponse returns null for an accepted response;
                                            // any error it returns is passed to the errorHandler
                                            // route instead of being shown as a toast.
                                            ResponseError error = StandRespS.parseResponse(response);
                                            if (error == null) {
                                                FCToast.toast(CreativePosters.getContext(), "保存成功", Toast.LENGTH_SHORT, 1);
                                            } else {
                                                Router.start(CreativePosters.getContext(),
                                                        RouteIntent.createWithParams("errorHandler", "open", ResponseError.makeRouterParam(error)));
                                            }

                                        }
                                    }
                                });

                    }

                    @Override
                    public void onFailure(final String msg) {
                        if (!isSyncUpload) {
                            // Unlike onSuccess, this path goes through PosterTowerPlugin.post and
                            // opens errorHandler with a network error; with isSyncUpload it does
                            // nothing, because success was already toasted.
                            PosterTowerPlugin.post(new Runnable() {
                                @Override
                                public void run() {
                                    Log.e("CreativePosters", msg + "");
                                    loadingDialog.dismiss();
                                    Router.start(CreativePosters.getContext(),
                                            RouteIntent.createWithParams("errorHandler", "open",
                                                    ResponseError.makeRouterParam(ResponseError.networkError())));
                                }
                            });
                        }
                    }
                });
            } else {
                // Without server sync the local save is the whole job; dismiss runs even when the
                // dialog was never shown.
                loadingDialog.dismiss();
                FCToast.toast(CreativePosters.getContext(), "保存成功", Toast.LENGTH_SHORT, 1);
            }
        } else {
            loadingDialog.dismiss();
            FCToast.toast(CreativePosters.getContext(), "保存失败", Toast.LENGTH_SHORT, 0);
        }
    }

    /**
     * 微信分享
     */
    public static void shareToWeChat(int requestCode, final WebView webView, final String posterId, final String qrCodeUrl, final String qrCodeType,
                                     final String shareUrl, final String shareText, final View rootView) {
        // Follows the same answer-first order as the save: screenshot, empty callback, temp file,
        // upload, posterSave, and only after the server accepts does the five-argument overload
        // open the share flow. A null WebView or root view fails before any screenshot.
        if (webView == null || rootView == null) {
            Router.invokeCallback(requestCode, new HashMap());
            FCToast.toast(CreativePosters.getContext(), "分享失败", Toast.LENGTH_SHORT, 0);
            return;
        }


        // Built from the caller's posterId and shareUrl; it only reaches analytics when shareText
        // is non-empty, otherwise the next overload builds its own from the server reply.
        final ShareInfoForBury bury = new ShareInfoForBury(posterId, shareUrl);

        //截图
        Bitmap bitmap = ScreenshotUtil.getWebViewShotBitmapByRatio(webView, 375.0D / 667);
        Router.invokeCallback(requestCode, new HashMap());

        final SCLoadingDialog loadingDialog = new SCLoadingDialog(webView.getContext(), "图片生成中...", "tangeche");
        // Unlike the save, the dialog is always shown here, and every outcome below dismisses it.
        loadingDialog.show();


        // The temp name is derived from a fixed string, so each share uses the same local file
        // name.
        String shareFilePath = FileUtil.saveImage(CreativePosters.getContext(), bitmap, FileUtil.getImgMd5Name("creative_poster_temp_image"));
        if (!TextUtils.isEmpty(shareFilePath)) {
            final String finalShareFilePath = shareFilePath;
            // Adding a random UUID to the path gives each upload its own object name, even though
            // the local name repeats.
            UploadUtil uploadUtil = new UploadUtil(PosterTowerPlugin.getOkHttpClient(), FileUtil.getImgMd5Name(shareFilePath + UUID.randomUUID())
                    + ".jpg", shareFilePath);
            uploadUtil.asyncPutObjectFromLocalFile(new UploadUtil.AsyncPutObjectListener() {
                @Override
                public void onProgress(int percent) {

                }

                @Override
                public void onSuccess(String url) {
                    PosterTowerPlugin.getPosterApi()
                            .posterSave(posterId, url, qrCodeUrl, qrCodeType, shareUrl)
                            .compose(new ResponseTransformer<>())
                            .subscribe(new ResponseObserver<Response<StandRespS<PosterSaveDTO>>>() {
                                @Override
                                public void onError(Throwable e) {
                                    super.onError(e);
                                    loadingDialog.dismiss();
                                    FCToast.toast(CreativePosters.getContext(), "分享失败", Toast.LENGTH_SHORT, 0);
                                }

                                @Override
                                public void onNext(Response<StandRespS<PosterSaveDTO>> response) {
                                    super.onNext(response);
                                    loadingDialog.dismiss();
                                    ResponseError error = StandRespS.parseResponse(response);
                                    if (error == null) {
                                        // The panel uses the local temp file, not the uploaded
                                        // URL, and opens only after posterSave succeeds.
                                        shareToWeChat(finalShareFilePath, posterId, shareText, rootView, bury);
                                    } else {
                                        // A rejected response is reported as a generic network
                                        // error, not the parsed error.
                                        Router.start(CreativePosters.getContext(),
                                                RouteIntent.createWithParams("errorHandler", "open", ResponseError.makeRouterParam(ResponseError.networkError())));
                                    }
                                }
                            });

                }

                @Override
                public void onFailure(final String msg) {
                    PosterTowerPlugin.post(new Runnable() {
                        @Override
                        public void run() {
                            Log.e("CreativePosters", msg + "");
                            loadingDialog.dismiss();
                            Router.start(CreativePosters.getContext(),
                                    RouteIntent.createWithParams("errorHandler", "open",
                                            ResponseError.makeRouterParam(ResponseError.networkError())));
                        }
                    });

                }
            });
        } else {
            loadingDialog.dismiss();
            FCToast.toast(CreativePosters.getContext(), "分享失败", Toast.LENGTH_SHORT, 0);
        }
    }

    /**
     * 微信分享
     */
    public static void shareToWeChat(String filePath, String posterId, String shareText, final View rootView, final ShareInfoForBury bury) {
        // Chooses the share text. An empty shareText is fetched with getPosterShareInfo, and that
        // reply's copy, posterId and shareUrl replace the text and the bury passed in. A non-empty
        // shareText skips the request and keeps the given bury. A null rootView fails at once.
        if (rootView == null) {
            FCToast.toast(CreativePosters.getContext(), "分享失败", Toast.LENGTH_SHORT, 0);
            return;
        }

        if (TextUtils.isEmpty(shareText)) {
            PosterTowerPlugin.getPosterApi()
                    .getPosterShareInfo(posterId, CreativePosters.getAppType())
                    .compose(new ResponseTransformer<>())
                    .subscribe(new ResponseObserver<Response<StandRespS<PosterShareInfo>>>() {
                        @Override
                        public void onError(Throwable e) {
                            // A failed share-info request runs only the base observer's handling;
                            // no toast is shown here.
                            super.onError(e);
                        }

                        @Override
                        public void onNext(Response<StandRespS<PosterShareInfo>> response) {
                            super.onNext(response);

                            ResponseError error = StandRespS.parseResponse(response);
                            if (error == null) {
                                // body().getData() is read only after parseResponse reported no
                                // error, and a null data object shows a failure toast.
                                PosterShareInfo shareInfo = response.body().getData();
                                if (shareInfo != null) {
                                    String shareText = shareInfo.copy;
                                    //通过服务接口刷新第二次带过来的shareUrl
                                    ShareInfoForBury bury = new ShareInfoForBury(shareInfo.posterId, shareInfo.shareUrl);
                                    shareToWeChat(filePath, shareText, rootView, bury);
                                } else {
                                    FCToast.toast(CreativePosters.getContext(), "分享失败", Toast.LENGTH_SHORT, 0);
                                }
                            } else {
                                Router.start(CreativePosters.getContext(),
                                        RouteIntent.createWithParams("errorHandler", "open", ResponseError.makeRouterParam(error)));
                            }

                        }
                    });
        } else {
            shareToWeChat(filePath, shareText, rootView, bury);
        }
    }

    /**
     * Builds a two-entry channel panel with one Operation per share type; both share one listener
     * that branches on the numeric type.
     */
    public static void shareToWeChat(String filePath, String shareText, final View rootView, final ShareInfoForBury bury) {
        final String imgPath = filePath;
        final String content = shareText;
        Operation.OnItemClickListener listener = new Operation.OnItemClickListener() {
            @Override
            public void onItemClick(Operation clickedOperation) {
                // Both known types take the same steps: record the channel click, open the edit
                // panel titled with the share text, and on confirm record whether the text was
                // copied and pass the local image path and the same type to
                // CreativePosters.onShare. Any other type is ignored.
                int type = clickedOperation.getType().getType();
                // 274: 微信好友, 275: 朋友圈
                if (type == 274) {
                    buryOnClickChannel(type, bury);
                    ShareEditViewContainer.with(rootView.getContext(), rootView)
                            .withTitle(content)
                            .withShareListener(new ShareEditViewContainer.OnShareEditViewListener() {
                                @Override
                                public void onShare(boolean isCopy) {
                                    buryOnClickCopyPanel(isCopy);
                                    CreativePosters.onShare(imgPath, 274);
                                }
                            }).show();
                } else if (type == 275) {
                    buryOnClickChannel(type, bury);
                    ShareEditViewContainer.with(rootView.getContext(), rootView)
                            .withTitle(content)
                            .withShareListener(new ShareEditViewContainer.OnShareEditViewListener() {
                                @Override
                                public void onShare(boolean isCopy) {
                                    buryOnClickCopyPanel(isCopy);
                                    CreativePosters.onShare(imgPath, 275);
                                }
                            }).show();
                }
            }
        };

        List<Operation> operations = new ArrayList<>();
        Operation chatOperation = new Operation(ShareOperationType.SHARE_CHAT);
        Operation circleOperation = new Operation(ShareOperationType.SHARE_CIRCLE);

        chatOperation.setOnItemClickListener(listener);
        circleOperation.setOnItemClickListener(listener);

        operations.add(chatOperation);
        operations.add(circleOperation);
        ShareChannelViewContainer.with(rootView.getContext(), rootView)
                .withOperations(operations)
                .show();
    }

    /**
     * Records channel clicks per host. The isDfcApp branch sends posterId and shareUrl from bury,
     * or an empty map when bury is null; the isChehang168 branch sends no params; other hosts
     * record nothing.
     */
    private static void buryOnClickChannel(int type, ShareInfoForBury bury) {

        if (CreativePosters.isDfcApp()) {
            Map<String, String> params = new HashMap<>();
            if (bury != null) {
                params.put("posterId", bury.posterId);
                params.put("shareUrl", bury.shareUrl);
            }

            if (type == 274) {
                CreativePosters.onBury("HB_FX_WX", params);
            } else if (type == 275) {
                CreativePosters.onBury("HB_FX_PYQ", params);
            }
        } else if (CreativePosters.isChehang168()) {
            if (type == 274) {
                CreativePosters.onBury("168_HB_FX_WX", null);
            } else if (type == 275) {
                CreativePosters.onBury("168_HB_FX_PYQ", null);
            }
        }
    }

    /**
     * Only the isDfcApp host records whether the user copied the text (isCopy true) or shared
     * directly.
     */
    private static void buryOnClickCopyPanel(boolean isCopy) {
        if (CreativePosters.isDfcApp()) {
            if (isCopy) {
                CreativePosters.onBury("HB_FX_FZWA", null);
            } else {
                CreativePosters.onBury("HB_FX_ZJFX", null);
            }
        }
    }

    /**
     * Returns false when FileUtil.isSDCanWrite reports no write access, showing the dialog only if
     * a current WebView exists to supply its Context; callers stop on false without showing their
     * own toast.
     */
    private static boolean checkStoragePermission() {

        if (!FileUtil.isSDCanWrite()) {
            WebView webView = PosterTowerPlugin.getCurrentWebView();
            if (webView != null) {
                new SCDialog(webView.getContext())
                        .withTitle("操作失败")
                        .withContent("由于本手机相册权限未打开，本操作失败")
                        .withCenterButton("我知道了")
                        .show();
            }
            return false;
        }

        return true;
    }
}
