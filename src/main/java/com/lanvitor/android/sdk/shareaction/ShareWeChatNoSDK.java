package com.lanvitor.android.sdk.shareaction;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;

/**
 *  无sdk 分享到微信
 */
public class ShareWeChatNoSDK {

    /**
     * Fully qualified WeChat activity names, used both by checkInstalled and as the explicit
     * intent targets.
     */
    private static final String CIRCLE_ACT_NAME = "com.tencent.mm.ui.tools.ShareToTimeLineUI";
    private static final String FRIEND_ACT_NAME = "com.tencent.mm.ui.tools.ShareImgUI";

    /**
     * 批量分享到朋友圈
     */
    public static void shareMultiImgCircle(final Activity context, String desc, ArrayList<Uri> uriList) {
        // Toasts here go through runOnUiThread, so this method can be called off the main thread.
        // The single-image methods call Toast directly instead.
        if (!checkInstalled(context, "com.tencent.mm", CIRCLE_ACT_NAME)) {
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, "您还没有安装微信！", Toast.LENGTH_SHORT).show();
                }
            });
            return;
        }
        try {
            Intent intentCircle = new Intent();
            intentCircle.setAction(Intent.ACTION_SEND_MULTIPLE);
            intentCircle.putExtra("Kdescription", desc);
            intentCircle.setType("image/*");
            // The caller supplies ready-made URIs, and nothing here checks that they point at
            // existing files.
            intentCircle.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uriList);
            intentCircle.setClassName("com.tencent.mm", CIRCLE_ACT_NAME);
            context.startActivity(intentCircle);
        } catch (Exception ex) {
            String error = ex.getMessage();
            TextUtils.isEmpty(error);
            Log.e("MUTIL_IMAGE_HACK","shareToWeChat error ("+error+")");
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, "分享失败，请重试！", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * 单个分享到朋友圈
     */
    public static void shareSingleImgCircle(Activity context, String desc, String path) {
        // Toast is shown directly, so this must be called on a thread with a Looper, normally the
        // main one.
        if (!checkInstalled(context, "com.tencent.mm", CIRCLE_ACT_NAME)) {
            Toast.makeText(context, "您还没有安装微信！", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intentCircle = new Intent();
        intentCircle.setComponent(new ComponentName("com.tencent.mm", CIRCLE_ACT_NAME));
        intentCircle.setAction(Intent.ACTION_SEND);
        intentCircle.setType("image/*");
        intentCircle.putExtra("Kdescription", desc);
        sendImage(context, intentCircle, path);
    }

    /**
     * Hands the image file to WeChat; a share that can't be started only tells the user so.
     */
    private static void sendImage(Context context, Intent intent, String path) {
        // The path becomes a file URI. Any exception from building or starting the intent is
        // caught and turned into a log line and a toast.
        try {
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
            context.startActivity(intent);
        } catch (Exception ex) {
            Log.e("MUTIL_IMAGE_HACK", "shareToWeChat error (" + ex.getMessage() + ")");
            Toast.makeText(context, "分享失败，请重试！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 单个分享给好友
     */
    public static void shareSingleToFriend(Context context, String imgPath) {
        if(!checkInstalled(context,"com.tencent.mm",FRIEND_ACT_NAME)) {
            Toast.makeText(context, "您还没有安装微信！", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.tencent.mm", FRIEND_ACT_NAME));
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("image/*");
        // Only the friend share checks that the file exists before sending. The circle path is
        // sent without that check.
        if(new File(imgPath).exists()) {
            sendImage(context, intent, imgPath);
        }else{
            Toast.makeText(context, "文件不存在", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 查看app是否已安装
     */
    private static boolean checkInstalled(Context context, String pkgName, String actName) {
        // Resolves the explicit activity rather than just the package, so true means that specific
        // share screen exists, not merely that WeChat is installed.
        Intent intent = new Intent();
        intent.setClassName(pkgName, actName);
        return (context.getPackageManager().queryIntentActivities(intent, 0).size() > 0);
    }
}
