/*
 * Handles "SetRightBar", which mirrors the left-bar bridge for the trailing side. A show value of
 * "1" installs one "tailMode" button keyed "0" whose tap fires the "moreClick" protocol, and any
 * other value removes that button. All title-bar work goes through the fragment's
 * NavigationInstruction.
 */
package com.lanvitor.android.jarvis.webview.bridge.h5bridge.ui;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.lanvitor.android.jarvis.webview.bridge.JarvisWebviewJsBridge;
import com.lanvitor.android.jarvis.webview.bridge.callback.JsToNativeCallBack;
import com.lanvitor.android.jarvis.webview.bridge.model.navigation.TitleBarButton;
import com.lanvitor.android.jarvis.webview.bridge.model.navigation.TitleBarButtonItem;
import com.lanvitor.android.jarvis.webview.bridge.model.navigation.TitleBarItem;
import com.lanvitor.android.jarvis.webview.connectors.NavigationInstruction;
import com.lanvitor.android.jarvis.webview.core.JarvisWebviewFragment;
import com.lanvitor.android.jarvis.webview.util.FragmentUtil;
import com.lanvitor.android.jarvis.webview.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class SetRightBarBridge extends JarvisWebviewJsBridge<TitleBarItem, String> {
    @Override
    public void onTriggered(
            JarvisWebviewFragment fragment,
            String url,
            TitleBarItem titleBarItem,
            JsToNativeCallBack<String> jsToNativeCallBack
    ) {
        // Dead fragments get no change and no callback.
        if (!FragmentUtil.isFragmentAlive(fragment)) {
            return;
        }

        NavigationInstruction navigationInstruction = fragment.getNavigationInstruction();

        // No navigation connector means no title bar, so nothing is done.
        if (navigationInstruction == null) {
            return;
        }

        // A null show, or any string other than "1", hides the button.
        if (TextUtils.equals("1", titleBarItem.getShow())) {
            // Key "0" separates this button from the one SetRightSubBar adds in the same
            // "tailMode" with key "1", so the two can be shown and removed independently.
            TitleBarButtonItem titleBarButtonItem = new TitleBarButtonItem(
                    titleBarItem.getTitle(),
                    titleBarItem.getImageUrl(),
                    "0",
                    StringUtil.getProtocol("moreClick")
            );

            TitleBarButton titleBarButton = new TitleBarButton();
            titleBarButton.setMode("tailMode");
            titleBarButton.setEnable(true);

            List<TitleBarButtonItem> titleBarButtonItemList = new ArrayList<>();
            titleBarButtonItemList.add(titleBarButtonItem);
            titleBarButton.setBtn(titleBarButtonItemList);
            // The whole TitleBarButton, with its single-item list, is passed at once, and enable
            // is set to true whatever the page sent.
            navigationInstruction.updateButtons(titleBarButton);
        } else {
            // Removes only the tail button keyed "0"; the sub-bar button keyed "1" stays.
            navigationInstruction.deleteButton("tailMode", "0");
        }
    }

    @NonNull
    @Override
    public String nameOfBridge() {
        return "SetRightBar";
    }
}
