/*
 * Maps a bridge name sent from the web page to a new native Bridge instance, covering image,
 * sharing, title-bar, view-controller, network and status handlers in one switch. createBridge
 * builds a new object on every call and keeps no cache or state. It returns null for any name it
 * does not know, so callers must check the result before dispatching to it.
 */
package com.lanvitor.android.jarvis.webview.bridge.factory;

import com.lanvitor.android.jarvis.webview.bridge.Bridge;
import com.lanvitor.android.jarvis.webview.bridge.h5bridge.image.BrowsePicBridge;
import com.lanvitor.android.jarvis.webview.bridge.h5bridge.image.CapturePicBridge;
import com.lanvitor.android.jarvis.webview.bridge.h5bridge.image.CutImageBridge;
import com.lanvitor.android.jarvis.webview.bridge.h5bridge.image.WebImageCaptureBridge;
import com.lanvitor.android.jarvis.webview.bridge.h5bridge.info.AppStatusBridge;
import com.lanvitor.android.jarvis.webview.bridge.h5bridge.info.DecodeDataBridge;
import com.lanvitor.android.jarvis.webview.bridge.h5bridge.module.ModuleHandlerBridge;
import com.lanvitor.android.jarvis.webview.bridge.h5bridge.network.WebNetworkNotifyBridge;
import com.lanvitor.android.jarvis.webview.bridge.h5bridge.other.AlertBridge;
import com.lanvitor.android.jarvis.webview.bridge.h5bridge.other.ChangeOrientationBridge;
import com.lanvitor.android.jarvis.webview.bridge.h5bridge.other.DownLoadH5Bridge;
import com.lanvitor.android.jarvis.webview.bridge.h5bridge.other.GPSBridge;
import com.lanvitor.android.jarvis.webview.bridge.h5bridge.other.JockeyExistBridge;
import com.lanvitor.android.jarvis.webview.bridge.h5bridge.other.JockeyVersionBridge;
import com.lanvitor.android.jarvis.webview.bridge.h5bridge.other.MapBridge;
import com.lanvitor.android.jarvis.webview.bridge.h5bridge.other.SetWebViewTagBridge;
import com.lanvitor.android.jarvis.webview.bridge.h5bridge.other.StackManager;
import com.lanvitor.android.jarvis.webview.bridge.h5bridge.share.H5ShareBridge;
import com.lanvitor.android.jarvis.webview.bridge.h5bridge.share.H5SingleShareBridge;
import com.lanvitor.android.jarvis.webview.bridge.h5bridge.ui.ChangeTitleBarStyleBridge;
import com.lanvitor.android.jarvis.webview.bridge.h5bridge.ui.ChangeWebViewTitleBridge;
import com.lanvitor.android.jarvis.webview.bridge.h5bridge.ui.ControlWebVCBridge;
import com.lanvitor.android.jarvis.webview.bridge.h5bridge.ui.DeleteTitleButtonBridge;
import com.lanvitor.android.jarvis.webview.bridge.h5bridge.ui.H5MoreBridge;
import com.lanvitor.android.jarvis.webview.bridge.h5bridge.ui.SCCGetWebDataBridge;
import com.lanvitor.android.jarvis.webview.bridge.h5bridge.ui.SetCloseBarBridge;
import com.lanvitor.android.jarvis.webview.bridge.h5bridge.ui.SetJarvisWebViewBackgroundBridge;
import com.lanvitor.android.jarvis.webview.bridge.h5bridge.ui.SetLeftBarBridge;
import com.lanvitor.android.jarvis.webview.bridge.h5bridge.ui.SetRefreshBridge;
import com.lanvitor.android.jarvis.webview.bridge.h5bridge.ui.SetRightBarBridge;
import com.lanvitor.android.jarvis.webview.bridge.h5bridge.ui.SetRightSubBarBridge;
import com.lanvitor.android.jarvis.webview.bridge.h5bridge.ui.SetWebViewTitleBridge;
import com.lanvitor.android.jarvis.webview.bridge.h5bridge.ui.UpdateTitleButtonBridge;
import com.lanvitor.android.jarvis.webview.bridge.h5bridge.user.UserBridge;
import com.lanvitor.android.jarvis.webview.bridge.h5bridge.vc.GetWebVCDataBridge;
import com.lanvitor.android.jarvis.webview.bridge.h5bridge.vc.JarvisWebviewCallbackBridge;
import com.lanvitor.android.jarvis.webview.bridge.h5bridge.vc.OpenVCBridge;
import com.lanvitor.android.jarvis.webview.bridge.h5bridge.vc.PopAndPushVCBridge;
import com.lanvitor.android.jarvis.webview.bridge.h5bridge.vc.PushWebVCBridge;
import com.lanvitor.android.jarvis.webview.bridge.h5bridge.vc.TriggleWebVCCallbackBridge;

/**
 * web to VC
 */
public final class H5BridgeFactory {

    /**
     * The name must match a case label exactly, including letter case: some keys start lowercase
     * (moduleHandler, changeTitleBarStyle, deleteButton, updateButton, changeOrientation,
     * getAppState), and several differ from the class they create. A null name throws
     * NullPointerException, because a switch on a String dereferences it.
     */
    public Bridge createBridge(String bridgeName) {
        Bridge bridge = null;

        switch (bridgeName) {
            // 拍摄图片
            case "CapturePicBridge":
                bridge = new CapturePicBridge();
                break;
            // 浏览图集
            case "BrowsePicBridge":
                bridge = new BrowsePicBridge();
                break;
            // 裁剪图片
            case "CutImageBridge":
                bridge = new CutImageBridge();
                break;
            // 截屏
            case WebImageCaptureBridge.BRIDGE_SCCWebImageCapture:
                // This key comes from the bridge's own constant rather than a literal; the bridge
                // returns the same constant from nameOfBridge, so the dispatch key and the bridge
                // name stay identical.
                bridge = new WebImageCaptureBridge();
                break;

            case "moduleHandler":
                // From here on, the keys are the strings the page sends, not necessarily class
                // names. Each case only constructs and breaks, so adding a bridge takes one label
                // and one import.
                bridge = new ModuleHandlerBridge();
                break;
            case "AlertBridge":
                bridge = new AlertBridge();
                break;
            case "DownLoadH5Handler":
                // The page-facing key ends in Handler while the class is DownLoadH5Bridge;
                // renaming the key breaks the lookup for pages that still send the old string.
                bridge = new DownLoadH5Bridge();
                break;
            case "GPSBridge":
                bridge = new GPSBridge();
                break;
            case "JockeyExistBridge":
                bridge = new JockeyExistBridge();
                break;
            case "JockeyVersionBridge":
                bridge = new JockeyVersionBridge();
                break;
            case "MapBridge":
                bridge = new MapBridge();
                break;
            case "SetWebViewTagBridge":
                bridge = new SetWebViewTagBridge();
                break;
            case "StackManager":
                bridge = new StackManager();
                break;

            // 分享
            case "H5ShareBridge":
                bridge = new H5ShareBridge();
                break;
            case "H5SingleShareBridge":
                bridge = new H5SingleShareBridge();
                break;

            // 修改样式
            case "changeTitleBarStyle":
                // In this title-bar group, several keys (changeTitleBarStyle, deleteButton,
                // updateButton, SetCloseBar, SetLeftBar) drop the Bridge suffix or use other
                // wording than the class they create.
                bridge = new ChangeTitleBarStyleBridge();
                break;
            // 修改标题
            case "ChangeWebViewTitle":
                bridge = new ChangeWebViewTitleBridge();
                break;
            case "H5MoreBridge":
                bridge = new H5MoreBridge();
                break;
            case "deleteButton":
                bridge = new DeleteTitleButtonBridge();
                break;
            case "SetCloseBar":
                bridge = new SetCloseBarBridge();
                break;
            case "SetLeftBar":
                bridge = new SetLeftBarBridge();
                break;
            case "SetRightBar":
                bridge = new SetRightBarBridge();
                break;
            case "SetRightSubBar":
                bridge = new SetRightSubBarBridge();
                break;
            case "SetWebViewTitle":
                bridge = new SetWebViewTitleBridge();
                break;
            case "updateButton":
                bridge = new UpdateTitleButtonBridge();
                break;
            case "UserBridge":
                bridge = new UserBridge();
                break;

            //  VC<->Web交互
            case "GetWebVCDataBridge":
                // These view-controller keys match their class names exactly, unlike most of the
                // title-bar keys above.
                bridge = new GetWebVCDataBridge();
                break;
            case "OpenVCBridge":
                bridge = new OpenVCBridge();
                break;
            case "PushWebVCBridge":
                bridge = new PushWebVCBridge();
                break;
            case "PopAndPushVCBridge":
                bridge = new PopAndPushVCBridge();
                break;
            case "TriggleWebVCCallbackBridge":
                bridge = new TriggleWebVCCallbackBridge();
                break;

            // web刷新设置
            case "SetWebViewRefreshEnable":
                // The key SetWebViewRefreshEnable maps to SetRefreshBridge, so trace a page call
                // by its key rather than by class name.
                bridge = new SetRefreshBridge();
                break;

            // 旋转屏调节
            case "changeOrientation":
                bridge = new ChangeOrientationBridge();
                break;

            // 回调VC
            case "JarvisWebviewCallbackBridge":
                bridge = new JarvisWebviewCallbackBridge();
                break;

            // 操作VC
            case "ControlWebVCBridge":
                bridge = new ControlWebVCBridge();
                break;
            // 网络监听
            case "WebNetworkNotify":
                // WebNetworkNotify and getAppState are further keys that differ from their
                // classes, WebNetworkNotifyBridge and AppStatusBridge.
                bridge = new WebNetworkNotifyBridge();
                break;
            // 获取使用状态
            case "getAppState":
                bridge = new AppStatusBridge();
                break;
            // 获取Web传入的数据
            case "SCCGetWebData":
                // SCCGetWebData shares the SCC prefix with the screenshot key but is matched here
                // as a literal, not through a constant.
                bridge = new SCCGetWebDataBridge();
                break;
            case "DecodeDataBridge":
                bridge = new DecodeDataBridge();
                break;
            // 设置背景色
            case "SetJarvisWebViewBackground":
                bridge = new SetJarvisWebViewBackgroundBridge();
                break;
            // Unknown names land here and leave bridge null. Nothing is thrown or logged, so a
            // misspelled page call finds no handler at this level.
            default:
                break;
        }

        return bridge;
    }

}
