/*
 * Replaces the navigation bar title with the center item sent by the page, through the fragment's
 * NavigationInstruction. Nothing happens, and the callback is not called, if the fragment is not
 * alive or has no instruction.
 */
package com.lanvitor.android.jarvis.webview.bridge.h5bridge.ui;

import com.lanvitor.android.jarvis.webview.bridge.JarvisWebviewJsBridge;
import com.lanvitor.android.jarvis.webview.bridge.callback.JsToNativeCallBack;
import com.lanvitor.android.jarvis.webview.bridge.model.navigation.TitleBarCenter;
import com.lanvitor.android.jarvis.webview.connectors.NavigationInstruction;
import com.lanvitor.android.jarvis.webview.core.JarvisWebviewFragment;
import com.lanvitor.android.jarvis.webview.util.FragmentUtil;

/**
 * Title: 由 Native 控制的 js call 接口，用于动态更改导航条标题
 */

public final class ChangeWebViewTitleBridge
    extends JarvisWebviewJsBridge<TitleBarCenter, Void> {

    @Override
    public void onTriggered(final JarvisWebviewFragment fragment,
        String url, TitleBarCenter center,
        JsToNativeCallBack<Void> callBack) {
        // 1. 安全检查
        if (!FragmentUtil.isFragmentAlive(fragment)) {
            return;
        }
        NavigationInstruction instruction = fragment.getNavigationInstruction();
        if (instruction == null) {
            return;
        }
        // 2. 执行标题变更
        center.setEnable(true);
        // center has just been marked enabled, so whatever enable flag the page sent is overridden
        // to true before changeTitle receives it.
        instruction.changeTitle(center);
    }


    @Override
    public String nameOfBridge() {
        return "JarvisChangeWebViewTitle";
    }
}
