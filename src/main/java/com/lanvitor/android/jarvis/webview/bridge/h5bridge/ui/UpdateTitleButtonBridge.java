/*
 * Passes a TitleBarButton description from the page straight to the NavigationInstruction. The
 * page therefore chooses the mode, enable flag and item list itself, instead of the fixed layouts
 * the left and right bar bridges build. No result is returned.
 */
package com.lanvitor.android.jarvis.webview.bridge.h5bridge.ui;

import com.lanvitor.android.jarvis.webview.bridge.JarvisWebviewJsBridge;
import com.lanvitor.android.jarvis.webview.bridge.callback.JsToNativeCallBack;
import com.lanvitor.android.jarvis.webview.bridge.model.navigation.TitleBarButton;
import com.lanvitor.android.jarvis.webview.connectors.NavigationInstruction;
import com.lanvitor.android.jarvis.webview.core.JarvisWebviewFragment;
import com.lanvitor.android.jarvis.webview.util.FragmentUtil;

public final class UpdateTitleButtonBridge extends JarvisWebviewJsBridge<TitleBarButton, Void> {
    @Override
    public void onTriggered(JarvisWebviewFragment fragment, String url, TitleBarButton titleBarButton, JsToNativeCallBack<Void> jsToNativeCallBack) {
        // Ignored once the fragment is no longer alive.
        if (!FragmentUtil.isFragmentAlive(fragment)) {
            return;
        }

        NavigationInstruction navigationInstruction = fragment.getNavigationInstruction();

        // There is nothing to update without a navigation connector.
        if (navigationInstruction == null) {
            return;
        }

        navigationInstruction.updateButtons(titleBarButton);
    }

    @Override
    public String nameOfBridge() {
        return "JarvisUpdateButton";
    }
}
