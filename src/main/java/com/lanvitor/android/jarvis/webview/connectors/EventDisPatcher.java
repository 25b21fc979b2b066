/*
 * Registers the built-in bridge set and offers image loading for a webview fragment.
 * initRegisterBridge asks H5BridgeFactory for each bridge by its name and hands it to
 * BridgeProcessor, which files it in the local or JS registry by type. After one full pass, the
 * static registered flag makes later calls return at once. loadImage finds the fragment's Activity
 * through JarvisWebviewManager and passes the request to BridgeProcessor with an empty tag. It
 * does nothing when no Activity is found.
 */
package com.lanvitor.android.jarvis.webview.connectors;

import android.app.Activity;
import android.widget.ImageView;

import com.lanvitor.android.jarvis.webview.bridge.factory.H5BridgeFactory;
import com.lanvitor.android.jarvis.webview.core.JarvisWebviewFragment;
import com.lanvitor.android.jarvis.webview.core.JarvisWebviewManager;

//本地Bridge注册

public final class EventDisPatcher {

    private static EventDisPatcher instance;

    /**
     * Static, but reset in the private constructor, which runs only when getInstance first creates
     * the instance. It becomes true only after every bridge below has been registered.
     */
    private static boolean registered;


    public static EventDisPatcher getInstance() {
        if (instance == null) {
            synchronized (EventDisPatcher.class) {
                if (instance == null) {
                    instance = new EventDisPatcher();
                }
            }
        }
        return instance;
    }

    private EventDisPatcher() {
        registered = false;
    }



    /**
     * 静态注册bridge
     */
    public void initRegisterBridge() {
        // A second call returns here, so the registries do not receive the same set of bridges
        // again.
        if(registered){
            return;
        }
        // One factory instance builds every bridge. A name it returns null for is skipped by the
        // null check in registerBridge.
        H5BridgeFactory  factory = new H5BridgeFactory();
        BridgeProcessor processor = BridgeProcessor.getInstance();
        // Each string must be a name that H5BridgeFactory.createBridge knows. Bridges are handed
        // to the registries in the order listed here.
        processor.registerBridge(factory.createBridge("BrowsePicBridge"));
        processor.registerBridge(factory.createBridge("CapturePicBridge"));
        processor.registerBridge(factory.createBridge("CutImageBridge"));
        processor.registerBridge(factory.createBridge("moduleHandler"));
        processor.registerBridge(factory.createBridge("AlertBridge"));
        processor.registerBridge(factory.createBridge("DownLoadH5Handler"));
        processor.registerBridge(factory.createBridge("GPSBridge"));
        processor.registerBridge(factory.createBridge("JockeyExistBridge"));
        processor.registerBridge(factory.createBridge("JockeyVersionBridge"));
        processor.registerBridge(factory.createBridge("MapBridge"));
        processor.registerBridge(factory.createBridge("SetWebViewTagBridge"));
        processor.registerBridge(factory.createBridge("StackManager"));
        processor.registerBridge(factory.createBridge("H5ShareBridge"));
        processor.registerBridge(factory.createBridge("H5SingleShareBridge"));
        processor.registerBridge(factory.createBridge("changeTitleBarStyle"));
        processor.registerBridge(factory.createBridge("ChangeWebViewTitle"));
        processor.registerBridge(factory.createBridge("deleteButton"));
        processor.registerBridge(factory.createBridge("H5MoreBridge"));
        processor.registerBridge(factory.createBridge("SetCloseBar"));
        processor.registerBridge(factory.createBridge("SetLeftBar"));
        processor.registerBridge(factory.createBridge("SetRightBar"));
        processor.registerBridge(factory.createBridge("SetRightSubBar"));
        processor.registerBridge(factory.createBridge("SetWebViewTitle"));
        processor.registerBridge(factory.createBridge("updateButton"));
        processor.registerBridge(factory.createBridge("UserBridge"));
        processor.registerBridge(factory.createBridge("GetWebVCDataBridge"));
        processor.registerBridge(factory.createBridge("OpenVCBridge"));
        processor.registerBridge(factory.createBridge("PopAndPushVCBridge"));
        processor.registerBridge(factory.createBridge("PushWebVCBridge"));
        processor.registerBridge(factory.createBridge("TriggleWebVCCallbackBridge"));
        processor.registerBridge(factory.createBridge("changeOrientation"));
        processor.registerBridge(factory.createBridge("SetWebViewRefreshEnable"));
        processor.registerBridge(factory.createBridge("JarvisWebviewCallbackBridge"));
        processor.registerBridge(factory.createBridge("ControlWebVCBridge"));
        processor.registerBridge(factory.createBridge("SCCWebImageCapture"));
        processor.registerBridge(factory.createBridge("WebNetworkNotify"));
        processor.registerBridge(factory.createBridge("getAppState"));
        processor.registerBridge(factory.createBridge("SCCGetWebData"));
        processor.registerBridge(factory.createBridge("DecodeDataBridge"));
        processor.registerBridge(factory.createBridge("SetJarvisWebViewBackground"));

        // The flag is set only after the whole list. If any createBridge or registerBridge call
        // throws, the flag stays false, and a later call starts again from the first bridge,
        // registering the earlier ones a second time.
        registered = true;

    }

    /**
     * 在 fragment 所属的 Activity 中加载图片
     * @param webViewFragment webview所在的fragment
     * @param imageView 图片控件
     * @param imgUrl 图片URL
     */
    public void loadImage(JarvisWebviewFragment webViewFragment, ImageView imageView, String imgUrl) {
        // When the fragment has no Activity, the method returns without loading and without
        // raising an error.
        Activity activity = JarvisWebviewManager.getActivity(webViewFragment);
        if (activity != null) {
            // The Activity, not the fragment, is the Context passed on, and the empty tag goes
            // unchanged to WebBridgeRegistry.loadImage.
            BridgeProcessor.getInstance().loadImage(activity, imageView, imgUrl, "");
        }
    }
}
