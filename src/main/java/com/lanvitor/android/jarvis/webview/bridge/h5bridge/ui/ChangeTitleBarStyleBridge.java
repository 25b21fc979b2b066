/*
 * Applies a title bar style sent by the page to the fragment's navigation bar through its
 * NavigationInstruction. The request is dropped, and the JS callback is not called, when the
 * fragment is not alive or has no instruction.
 */
package com.lanvitor.android.jarvis.webview.bridge.h5bridge.ui;

import com.lanvitor.android.jarvis.webview.bridge.JarvisWebviewJsBridge;
import com.lanvitor.android.jarvis.webview.bridge.callback.JsToNativeCallBack;
import com.lanvitor.android.jarvis.webview.bridge.model.navigation.TitleBarStyleBean;
import com.lanvitor.android.jarvis.webview.connectors.NavigationInstruction;
import com.lanvitor.android.jarvis.webview.core.JarvisWebviewFragment;
import com.lanvitor.android.jarvis.webview.util.FragmentUtil;

/**
 * Title: 由 Native 控制的 js call 接口，用于更改导航栏样式
 */
public final class ChangeTitleBarStyleBridge
    extends JarvisWebviewJsBridge<TitleBarStyleBean, Void> {


    @Override
    public void onTriggered(final JarvisWebviewFragment fragment,
        String url,
        TitleBarStyleBean styles,
        JsToNativeCallBack<Void> callBack) {
        // 1. 安全检查
        if (!FragmentUtil.isFragmentAlive(fragment)) {
            return;
        }
        // The instruction is the only path to the bar here. Without it there is nothing to
        // restyle, so the call ends quietly, and the style bean is passed on unchecked when it
        // exists.
        NavigationInstruction instruction = fragment.getNavigationInstruction();
        if (instruction == null) {
            return;
        }
        // 2. 执行样式变更
        instruction.changeTitleStyle(styles);
    }

    @Override
    public String nameOfBridge() {
        // The name returned here differs from the class name.
        return "JarvisChangeTitleBarStyle";
    }

}
