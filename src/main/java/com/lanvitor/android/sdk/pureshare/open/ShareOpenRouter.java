/*
 * Opens the share panel from a long list of loosely typed, mostly nullable arguments.
 * openShareModule picks the share URL, thumbnail and text from overlapping inputs and fills a
 * ShareConstructorParam.Builder. With no link, it switches the builder to image-only mode. It
 * optionally adds mini-program data and a control map parsed from JSON, then lets
 * ChannelsConverter and OperationsConverter add the channels and operations. It builds the param
 * and shows a ShareSocialWindowDelegate, whose click listener reports back through a callback tied
 * to requestCode. All of this runs on the main thread: a call from another thread is posted to the
 * content view.
 */
package com.lanvitor.android.sdk.pureshare.open;

import android.app.Activity;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.lanvitor.android.sdk.pureshare.ShareConstructorParam;
import com.lanvitor.android.sdk.pureshare.ShareSocialWindowDelegate;
import com.lanvitor.android.sdk.pureshare.model.MiniProgramModel;
import com.lanvitor.android.sdk.pureshare.open.converter.ChannelsConverter;
import com.lanvitor.android.sdk.pureshare.open.converter.OperationsConverter;
import com.lanvitor.android.sdk.pureshare.open.model.ControlModel;
import com.lanvitor.android.sdk.pureshare.open.model.MiniProgramData;
import com.lanvitor.android.sdk.pureshare.open.shareimp.ShareClickListenerImp;
import com.lanvitor.android.sdk.pureshare.open.shareimp.ShareResultCallBackImp;
import com.lanvitor.android.sdk.pureshare.open.tool.MiniProgramPropsParser;
import com.lanvitor.android.sdk.pureshare.util.GsonSingleton;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 统一的分享入口，根据传入的参数构造分享面板并在主线程展示
 */
public class ShareOpenRouter {

    /**
     * Boxed arguments may be null: a null titleHidden shows the header, a null isSyncChannel
     * becomes false and a null carNum becomes "". The activity must have a window with a content
     * view, because that view is both the posting target and the panel's anchor.
     */
    public static void openShareModule(Activity activity,
                                       final int requestCode,
                                       final Boolean titleHidden,
                                       final List<String> channelsList,
                                       final List<String> operationsList,
                                       final String title,
                                       final String content,
                                       final String desc,
                                       final String url,
                                       final String shareURLString,
                                       final String image,
                                       final String thumbURLString,
                                       final String shareImageURLString,
                                       final String carId,
                                       final String scene,

                                       final String carSeriseModel,
                                       final Integer carNum,
                                       final String platform,
                                       final String miniProgramProps,
                                       final String prefix,

                                       final String installmentParams,
                                       final String extraData,
                                       final String carType,

                                       final String minSalePrice,
                                       final String minInstallment,
                                       final String attr,
                                       final Boolean isSyncChannel,
                                       final String control,
                                       final String burySource

    ) {
        // The content view is looked up on the calling thread and captured by the runnable, which
        // passes it to the delegate as the root to show the panel over.
        View decorView = activity.getWindow().getDecorView();
        final View rootView = decorView.findViewById(android.R.id.content);

        Runnable runnable = new Runnable() {
            @Override
            public void run() {

                // A non-empty shareURLString wins over url. For example, shareURLString "" with
                // url "u" gives "u", and with both empty the share falls into image-only mode
                // below.
                final String shareURL;
                String thumbURL = image;
                String shareContent = content;

                // 分享的数据有多个来源，依次进行兼容
                if (!TextUtils.isEmpty(shareURLString)) {
                    // 如果提供了分享链接，则优先使用其提供的地址
                    shareURL = shareURLString;
                } else {
                    shareURL = url;
                }

                // shareImageURLString is checked after thumbURLString, so it wins when both are
                // set. For example, image "a", thumb "b" and share image "c" give "c"; with only
                // image "a", the result stays "a".
                if (!TextUtils.isEmpty(thumbURLString)) {
                    thumbURL = thumbURLString;
                }
                if (!TextUtils.isEmpty(shareImageURLString)) {
                    thumbURL = shareImageURLString;
                }
                // desc replaces content only when it is non-empty; otherwise the content argument,
                // possibly null, is used.
                if (!TextUtils.isEmpty(desc)) {
                    shareContent = desc;
                }

                ShareConstructorParam.Builder builder = new ShareConstructorParam.Builder();

                // Defaults to share type 0 with the header shown unless titleHidden is true. The
                // empty-URL branch below may still override both.
                builder = builder
                        .setShareType(0)
                        .hasHeader(titleHidden == null ? true : !titleHidden)
                        .setAddChannel(true)
                        .setTitle(title)
                        .setContent(shareContent)
                        .setImgUrl(thumbURL)
                        .setUrl(shareURL)
                        .setCarId(carId)
                        .setScene(scene)

                        .setCarModelName(carSeriseModel)
                        .setShareCarNum(carNum != null ? Integer.toString(carNum) : "")
                        .setSavePrice(prefix)

                        .setInstallmentParamsJson(installmentParams) //月供配置
                        .setMinInstallment(minInstallment)
                        .setMinSalePrice(minSalePrice)

                        .setCarType(carType)
                        .setPlatform(platform)

                        .setExtraDataJson(extraData)

                        .setAttrJson(attr)

                        .setBurySource(burySource)
                        .setIsSyncChannel(isSyncChannel == null ? false : isSyncChannel);

                // 没有分享链接时只分享图片
                if (TextUtils.isEmpty(shareURL)) {
                    // When the resolved share URL is null or empty, the builder is switched to
                    // type 1 and the header, copy-link and preview are turned off. This overrides
                    // the header choice made from titleHidden above.
                    builder = builder.setShareType(1)
                            .hasHeader(false)
                            .hasCopyLink(false)
                            .hasPreview(false);
                }

                MiniProgramData miniProgramData = null;

                if (!TextUtils.isEmpty(miniProgramProps)) {
                    //生成model添加到构造器
                    miniProgramData = MiniProgramPropsParser.safeParse(miniProgramProps);

                    MiniProgramModel miniProgramModel = new MiniProgramModel();
                    miniProgramModel.setTitle(miniProgramData.miniTitle);
                    miniProgramModel.setDescription(miniProgramData.miniDesc);
                    miniProgramModel.setImgUrl(miniProgramData.hdImageURLString);
                    miniProgramModel.setWebpageUrl(miniProgramData.miniURLString);
                    miniProgramModel.setUserName(miniProgramData.userName);
                    miniProgramModel.setPath(miniProgramData.path);
                    miniProgramModel.setMiniProgramTest(miniProgramData.miniProgramTest);
                    builder.setMiniProgramModel(miniProgramModel);
                    builder.setMiniProgramData(miniProgramData);
                }

                if (!TextUtils.isEmpty(control)) {
                    // The control JSON is read into a map from string keys to ControlModel through
                    // the shared Gson instance. Malformed JSON makes Gson throw a
                    // JsonSyntaxException, which propagates out of run.
                    Map<String, ControlModel> controlModelMap = GsonSingleton.getGsonInstance()
                            .fromJson(control,
                                    new TypeToken<Map<String, ControlModel>>() {
                                    }.getType());
                    builder.setControl(controlModelMap);
                }

                // Receives the raw miniProgramProps string, even when it is null or empty, along
                // with the caller's channel list.
                ChannelsConverter.convert(builder, channelsList, miniProgramProps);

                // With no thumbnail from image, thumbURLString or shareImageURLString, an empty
                // list is passed in place of the caller's operations list.
                if (TextUtils.isEmpty(thumbURL)) {
                    OperationsConverter.convert(builder, new ArrayList<String>(), carId);
                } else {
                    OperationsConverter.convert(builder, operationsList, carId);
                }

                final ShareConstructorParam param = builder.build();
                // True only when mini-program props were given and the parsed data reports
                // isMiniAppBinded; false whenever miniProgramProps is empty.
                boolean isMiniAppInstalled = (miniProgramData != null && miniProgramData.isMiniAppBinded());

                // The request code goes into the result callback so the share outcome can be
                // reported against it.
                final ShareResultCallBackImp resultCallBack = new ShareResultCallBackImp(requestCode);
                ShareSocialWindowDelegate shareSocialWindowDelegate =
                        ShareSocialWindowDelegate.getShareSocialInstance(activity, rootView, param, new ShareClickListenerImp(isMiniAppInstalled, resultCallBack));

                shareSocialWindowDelegate.show();
            }
        };
        // Off the main thread, the runnable is posted to the content view and openShareModule
        // returns before the panel exists. On the main thread, it runs synchronously.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            rootView.post(runnable);
        } else {
            runnable.run();
        }

    }
}
