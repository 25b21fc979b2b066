/*
 * Removes one navigation bar button named by the page through a mode and a position, passing both
 * to the fragment's NavigationInstruction. The request is ignored when the fragment is not alive
 * or has no instruction, and the JS callback is never called.
 */
package com.lanvitor.android.jarvis.webview.bridge.h5bridge.ui;

import com.lanvitor.android.jarvis.webview.bridge.JarvisWebviewJsBridge;
import com.lanvitor.android.jarvis.webview.bridge.callback.JsToNativeCallBack;
import com.lanvitor.android.jarvis.webview.bridge.model.navigation.TitleBarIndexBean;
import com.lanvitor.android.jarvis.webview.connectors.NavigationInstruction;
import com.lanvitor.android.jarvis.webview.core.JarvisWebviewFragment;
import com.lanvitor.android.jarvis.webview.util.FragmentUtil;

/**
 * Title: 由 Native 控制的 js call 接口，用于动态删除导航条按钮。
 */

public final class DeleteTitleButtonBridge
    extends JarvisWebviewJsBridge<TitleBarIndexBean, Void> {

    @Override
    public void onTriggered(final JarvisWebviewFragment fragment,
        String url, TitleBarIndexBean buttons,
        JsToNativeCallBack<Void> callBack) {
        // 1. 安全检查
        if (!FragmentUtil.isFragmentAlive(fragment)) {
            return;
        }
        // The two-argument deleteButton is used with mode first and position second, whereas
        // ControlWebVCBridge passes a TitleBarIndexBean instead. Neither value is checked here.
        NavigationInstruction instruction = fragment.getNavigationInstruction();
        if (instruction == null) {
            return;
        }
        // 2. 执行按钮删除
        instruction.deleteButton(buttons.getMode(), buttons.getPosition());
    }

    @Override
    public String nameOfBridge() {
        return "JarvisDeleteButton";
    }
}
