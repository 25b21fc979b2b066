/*
 * Chat UI helpers: a main-thread check, a rule for which messages stay out of the chat view, and
 * launchers that open two map apps through their deep-link URIs. showNaviDialog ties the map parts
 * together: it probes which of the two map packages are installed, offers one sheet action per
 * installed app, and routes the chosen action key to the matching launcher. With neither app
 * installed it shows a toast instead.
 */
package com.lanvitor.android.sdk.chat.ui.uikit.common.util.sys;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;

import chat.rocket.core.internal.model.Location;

import com.lanvitor.android.sdk.chat.model.IMMessage;
import com.lanvitor.android.sdk.chat.model.constant.MsgDirectionEnum;
import com.lanvitor.android.sdk.chat.model.constant.MsgExtTypeEnum;
import com.lanvitor.android.sdk.chat.ui.uikit.common.ui.dialog.QiaChatSheetDialog;
import com.lanvitor.android.sdk.widget.toast.SCToast;

/**
 * QIACHAT 工具类
 */
public class IMCommonUtil {

    public static boolean isInMainThread() {
        // Compares the calling thread with the thread bound to the main Looper.
        return Thread.currentThread() == Looper.getMainLooper().getThread();
    }

    //发出的看车单消息、收到的自我介绍消息不在chatview显示
    public static boolean isHideMessage(IMMessage message) {
        // && binds tighter than ||, so exactly two cases hide a message: a Looker extension sent
        // out, or a Self extension received.
        if (MsgExtTypeEnum.Looker == message.getExtensionType() && message.getDirect() == MsgDirectionEnum.Out || MsgExtTypeEnum.Self  == message.getExtensionType() && message.getDirect() == MsgDirectionEnum.In) {
            return true;
        }

        return false;
    }

    public static void startBaiduMap(Context context, String location, String lon, String lat) {
        Intent intent = new Intent();
        // Both coordinates must be non-empty to place a marker, otherwise the place name becomes a
        // search query. The location parameter carries latitude first, then longitude, e.g.
        // "39.9,116.4".
        if (!TextUtils.isEmpty(lon) && !TextUtils.isEmpty(lat)) {
            intent.setData(Uri.parse(String.format("baidumap://map/marker?title=%1s&location=%2s", location, lat + "," + lon)));
        } else {
            intent.setData(Uri.parse(String.format("baidumap://map/place/search?query=%1s", location)));
        }

        // Pinning the package sends the intent only to that app, and startActivity throws
        // ActivityNotFoundException if it is not installed, so callers check first, as
        // showNaviDialog does.
        intent.setPackage("com.baidu.BaiduMap");
        context.startActivity(intent);

    }

    /**
     * 使用高德地图显示位置，无经纬度时按地址搜索
     *
     * @param location 地点名称
     * @param lon      经度
     * @param lat      纬度
     */

    public static void startGaodeMap(Context context, String location, String lon, String lat) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.addCategory("android.intent.category.DEFAULT");
        if (!TextUtils.isEmpty(lon) && !TextUtils.isEmpty(lat)) {
            // 按经纬度显示位置
            intent.setData(Uri.parse(String.format("androidamap://viewMap?sourceApplication=Qiachat&poiname=%1s&dev=0&lat=%2s&lon=%3s", location, lat, lon)));
        } else {
            // 地址搜索
            intent.setData(Uri.parse(String.format("androidamap://poi?sourceApplication=Qiachat&keywords=%2s&dev=0", location)));
        }

        intent.setPackage("com.autonavi.minimap");
        context.startActivity(intent);

    }

    /**
     * 检查是否安装了该客户端
     *
     * @param context     上下文环境
     * @param packageName 包名
     * @return 已安装返回 true
     */
    public static boolean isApplicationInstalled(Context context, String packageName) {
        PackageInfo info = null;
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed,
            // which is reported as false. Flag 0 asks for no extra package details.
            info = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
        if (info != null) {
            return true;
        }
        return false;
    }

    /**
     * 判断是否安装了高德地图、百度地图，并弹出选择框用所选地图打开位置
     *
     * @param context  上下文环境
     * @param location 位置
     */
    public static void showNaviDialog(Context context, final Location location) {

        boolean hasGaodeInstalled = isApplicationInstalled(context, "com.autonavi.minimap");
        boolean hasBaiduInstalled = isApplicationInstalled(context, "com.baidu.BaiduMap");

        // The sheet lists Gaode before Baidu, and its action keys must match the strings compared
        // in the listener below.
        if (hasBaiduInstalled || hasGaodeInstalled) {
            QiaChatSheetDialog dialog = new QiaChatSheetDialog(context);
            if (hasGaodeInstalled) {
                dialog.withAction("gaode", "高德地图");
            }

            if (hasBaiduInstalled) {
                dialog.withAction("baidu", "百度地图");
            }

            dialog.withActionClickListener(new QiaChatSheetDialog.ActionClickListener() {
                @Override
                public void actionClick(String option, String extra) {
                    if (option.equals("gaode")) {
                        startGaodeMap(context, location.getPlace(), String.valueOf(location.getLongitude()), String.valueOf(location.getLatitude()));
                    } else if (option.equals("baidu")) {
                        // Baidu is always opened with null coordinates, so it searches by place
                        // name rather than marking the point.
                        startBaiduMap(context, location.getPlace(), null, null);
                    }
                }
            });

            dialog.show();
        } else {
            // Reached only when neither map package is installed.
            SCToast.toast(context, null, "您未安装地图应用，请前往应用市场下载", 0);
        }
    }

}
