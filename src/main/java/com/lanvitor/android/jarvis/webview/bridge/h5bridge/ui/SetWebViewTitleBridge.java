/*
 * Replaces the title-bar text with the title sent by the page, wrapped in a TitleBarCenter for the
 * fragment's NavigationInstruction. Nothing is sent back to JavaScript.
 */
package com.lanvitor.android.jarvis.webview.bridge.h5bridge.ui;

import com.lanvitor.android.jarvis.webview.bridge.JarvisWebviewJsBridge;
import com.lanvitor.android.jarvis.webview.bridge.callback.JsToNativeCallBack;
import com.lanvitor.android.jarvis.webview.bridge.model.navigation.TitleBarCenter;
import com.lanvitor.android.jarvis.webview.bridge.model.navigation.TitleTextBean;
import com.lanvitor.android.jarvis.webview.connectors.NavigationInstruction;
import com.lanvitor.android.jarvis.webview.core.JarvisWebviewFragment;
import com.lanvitor.android.jarvis.webview.util.FragmentUtil;

public class SetWebViewTitleBridge extends JarvisWebviewJsBridge<TitleTextBean, Void> {
    @Override
    public void onTriggered(JarvisWebviewFragment fragment, String url, TitleTextBean titleTextBean, JsToNativeCallBack<Void> jsToNativeCallBack) {

        // Calls that arrive after the fragment is no longer alive are skipped.
        if (!FragmentUtil.isFragmentAlive(fragment)) {
            return;
        }

        NavigationInstruction navigationInstruction = fragment.getNavigationInstruction();

        // Pages without a navigation connector cannot show a title, so the call is dropped.
        if (navigationInstruction == null) {
            return;
        }

        // The title is passed as given, with no trimming and no empty check.
        navigationInstruction.changeTitle(new TitleBarCenter(titleTextBean.getTitle()));

    }

    @Override
    public String nameOfBridge() {
        return "SetWebViewTitle";
    }
}
