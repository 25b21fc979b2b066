/*
 * Shows or removes the close button at index 1 of the title bar's leadMode slot, as the page asks.
 * A show value of exactly "1" builds a button from the page's title and image with a closeClick
 * protocol and passes it to updateButtons. Any other value deletes that slot. The JS callback is
 * never called.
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

/**
 * 设置是否显示关闭按钮
 *
 */
public final class SetCloseBarBridge
    extends JarvisWebviewJsBridge<TitleBarItem, String> {

    @Override
    public void onTriggered(JarvisWebviewFragment fragment,
        String url, TitleBarItem closeBar,
        JsToNativeCallBack<String> callBack) {

        // 1. 安全检查
        if (!FragmentUtil.isFragmentAlive(fragment)) {
            return;
        }
        NavigationInstruction instruction = fragment.getNavigationInstruction();
        if (instruction == null) {
            return;
        }
        // 2. 显示或删除关闭按钮
        if (TextUtils.equals(closeBar.getShow(), "1")) {
            // TextUtils.equals accepts null, so a missing show field counts as not "1" and goes to
            // the delete branch. Values such as "0" or "true" delete as well.
            TitleBarButtonItem titleBarButtonItem =
                new TitleBarButtonItem(closeBar.getTitle(), closeBar.getImageUrl(), "1",
                    StringUtil.getProtocol("closeClick"));
            // The button is enabled explicitly and placed in leadMode at index 1, the same slot
            // ControlWebVCBridge uses for its back button and clears on hideBack.
            TitleBarButton titleBarButton = new TitleBarButton();
            titleBarButton.setMode("leadMode");
            titleBarButton.setEnable(true);
            List<TitleBarButtonItem> items = new ArrayList<TitleBarButtonItem>();
            items.add(titleBarButtonItem);
            titleBarButton.setBtn(items);
            instruction.updateButtons(titleBarButton);
        } else {
            // Deletes by mode, then index: the same leadMode and "1" pair that the show branch
            // fills.
            instruction.deleteButton("leadMode", "1");
        }

    }

    @NonNull
    @Override
    public String nameOfBridge() {
        return "SetCloseBar";
    }
}
