/*
 * Shares short videos to WeChat and opens the WeChat app. shareToFriend flattens the mini program
 * fields of a VideoShareData into JSON and passes them, with the cover image, to a
 * "WechatSharer"/"shareToSession" call. shareVideo runs the cover image through an Rx chain of
 * checks and image steps on an IO thread, then delivers the result to VideoToWeChat on the main
 * thread. openWeChat starts WeChat's launcher activity only when a lookup shows that it resolves,
 * and shows a toast otherwise.
 */
package com.lanvitor.apps.rhino.features.shortvideo.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.google.gson.Gson;
import com.lanvitor.android.router.core.IntellijCall;
import com.lanvitor.android.sdk.fcprompt.toast.FCToast;
import com.lanvitor.android.sdk.shareaction.rxprocess.ObtainCompressImagePath;
import com.lanvitor.android.sdk.shareaction.rxprocess.ObtainImageIcon;
import com.lanvitor.android.sdk.shareaction.rxprocess.ObtainImagePath;
import com.lanvitor.android.sdk.shareaction.rxprocess.env.CheckWeChatEnv;
import com.lanvitor.apps.rhino.features.shortvideo.preview.bean.VideoShareData;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.operators.single.SingleToFlowable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareUtils {

    public static void shareToFriend(VideoShareData data) {
        Map<String, Object> props = new HashMap<>();
        VideoShareData.MiniProgramBean miniProgramProps = data.getMiniProgramProps();
        props.put("miniTitle", miniProgramProps.getMiniTitle());
        props.put("miniDesc", miniProgramProps.getMiniDesc());
        props.put("miniURLString", miniProgramProps.getMiniURLString());
        props.put("path", miniProgramProps.getPath());
        props.put("userName", miniProgramProps.getUserName());
        props.put("hdImageURLString", miniProgramProps.getHdImageURLString());
        props.put("miniProgramTest", miniProgramProps.isMiniProgramTest());
        props.put("entranceOpenFlag", miniProgramProps.getEntranceOpenFlag());
        props.put("miniProgramBindState", miniProgramProps.getMiniProgramBindState());
        // The mini program fields travel as one JSON string under miniProgramProps, not as
        // separate call arguments.
        String propsJson = new Gson().toJson(props);
        IntellijCall.create("WechatSharer", "shareToSession")
                .put("isShareMiniProgram", true)
                .put("miniProgramProps", propsJson)
                .put("shareImageURLString", data.getCoverImg())
                .call();
    }

    public static void openWeChat(Context context) {
        String packageName = "com.tencent.mm";
        String activityName = "com.tencent.mm.ui.LauncherUI";
        // The explicit package and activity are checked first, so a missing app gives the
        // not-installed toast instead of a failed launch.
        if (isAppInstalled(context, packageName, activityName)) {
            try {
                Intent intent = new Intent();
                ComponentName cmp = new ComponentName(packageName, activityName);
                intent.setAction(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                // FLAG_ACTIVITY_NEW_TASK is required when the context is not an Activity, because
                // starting an activity from such a context without it throws.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setComponent(cmp);
                context.startActivity(intent);
            } catch (Exception e) {
                // A failed launch is printed and reported with a toast saying sharing failed.
                e.printStackTrace();
                FCToast.toast(context, "分享失败，请重试！", 0, 0);
            }
        } else {
            FCToast.toast(context, "您还没有安装微信", 0, 0);
        }
    }

    private static boolean isAppInstalled(Context context, String packageName, String activityName) {
        Intent intent = new Intent();
        intent.setClassName(packageName, activityName);
        PackageManager packageManager = context.getPackageManager();
        // Looks up the explicit component rather than the package alone, and an empty result list
        // means that activity is not available.
        List<ResolveInfo> resolveInfoList = packageManager.queryIntentActivities(intent, 0);
        if (resolveInfoList.size() > 0) {
            return true;
        }
        return false;
    }

    public static void shareVideo(Context context, VideoShareData data) {
        // filter drops the item when CheckWeChatEnv rejects it, so no later step runs and the
        // subscriber gets no value. The three map steps run in the order listed, each taking the
        // previous step's result.
        SingleToFlowable.just(data.getCoverImg())
                .filter(new CheckWeChatEnv())
                .map(new ObtainImagePath())
                .map(new ObtainCompressImagePath())
                .map(new ObtainImageIcon(65536))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new VideoToWeChat(data));
    }
}
