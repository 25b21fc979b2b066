/*
 * Opens an installed map app on a search for the page's keyword. It checks the first map package
 * and then the second, and shows a toast if neither is installed. Any exception from the package
 * check or from startActivity shows the same kind of toast. The page's callback is never invoked.
 */
package com.lanvitor.android.jarvis.webview.bridge.h5bridge.other;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.lanvitor.android.jarvis.webview.bridge.JarvisWebviewJsBridge;
import com.lanvitor.android.jarvis.webview.bridge.callback.JsToNativeCallBack;
import com.lanvitor.android.jarvis.webview.bridge.model.MapBean;
import com.lanvitor.android.jarvis.webview.bridge.util.PackageUtil;
import com.lanvitor.android.jarvis.webview.core.JarvisWebviewFragment;

/**
 * This JsBridge is designed to show the navigation app.
 */
public class MapBridge extends JarvisWebviewJsBridge<MapBean, Void> {

    @Override
    public void onTriggered(JarvisWebviewFragment fragment, String pageUrl, MapBean parameter, JsToNativeCallBack<Void> callBack) {

        Activity activity = fragment.getActivity();
        if (activity == null) return;

        String keyWord = parameter.getKeyword();

        // One intent is reused; only the branch that is taken fills it in.
        Intent intent = new Intent();
        try {
            if (PackageUtil.isApplicationInstalled(activity, "com.autonavi.minimap")) {
                intent.setAction(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                // The keyword and a fixed source name are formatted into the first app's POI
                // search URI. setPackage then limits resolution to that app.
                String url = String.format("androidamap://poi?sourceApplication=%1s&keywords=%2s&dev=0", "示例应用",
                        keyWord);
                intent.setData(Uri.parse(url));
                intent.setPackage("com.autonavi.minimap");
                activity.startActivity(intent);
            } else if (PackageUtil.isApplicationInstalled(activity, "com.baidu.BaiduMap")) {
                // The second app gets its own search URI, with the same restriction to that app's
                // package.
                intent.setData(Uri.parse(String.format("baidumap://map/place/search?query=%1s", keyWord)));
                intent.setPackage("com.baidu.BaiduMap");
                activity.startActivity(intent);
            } else {
                Toast.makeText(activity, "检测到您未安装地图应用,请去应用市场下载地图应用", Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            // The exception is printed, and the user sees the same "not installed" toast.
            e.printStackTrace();
            Toast.makeText(activity, "检测到您未安装地图应用, 请去应用市场下载地图应用", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public String nameOfBridge() {
        return "MapBridge";
    }
}
