/*
 * Acts on an action string from the page. It can close the hosting activity, add a share or back
 * button to the title bar, or remove the back button or the trailing share slot. Buttons are
 * addressed by mode and index: index 1 in leadMode and index 2 in tailMode.
 */
package com.lanvitor.android.jarvis.webview.bridge.h5bridge.ui;

import android.app.Activity;

import com.lanvitor.android.jarvis.webview.bridge.JarvisWebviewJsBridge;
import com.lanvitor.android.jarvis.webview.bridge.callback.JsToNativeCallBack;
import com.lanvitor.android.jarvis.webview.bridge.model.ControlWebVCItem;
import com.lanvitor.android.jarvis.webview.bridge.model.navigation.TitleBarButton;
import com.lanvitor.android.jarvis.webview.bridge.model.navigation.TitleBarButtonItem;
import com.lanvitor.android.jarvis.webview.bridge.model.navigation.TitleBarIndexBean;
import com.lanvitor.android.jarvis.webview.connectors.NavigationInstruction;
import com.lanvitor.android.jarvis.webview.core.JarvisWebviewFragment;
import com.lanvitor.android.jarvis.webview.util.FragmentUtil;
import com.lanvitor.android.jarvis.webview.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 按 action 关闭页面或控制导航条按钮
 */

public class ControlWebVCBridge extends JarvisWebviewJsBridge<ControlWebVCItem, String> {
    public static final String CONTROL_WEB_VC_BRIDGE = "ControlWebVCBridge";


    @Override
    public void onTriggered(final JarvisWebviewFragment fragment,
        String url,
        ControlWebVCItem paramItem,
        JsToNativeCallBack<String> callBack) {

        if (!FragmentUtil.isFragmentAlive(fragment)) {
            return;
        }

        NavigationInstruction instruction = fragment.getNavigationInstruction();
        Activity activity = fragment.getActivity();
        if (instruction == null || activity == null) {
            return;
        }
        // The page is answered with null as soon as the checks pass, even when the action is
        // missing or unknown. If the fragment, instruction or activity is missing, no answer is
        // sent at all.
        callBack.callBack(null);
        if (paramItem.getAction() == null) {
            return;
        }
        // These objects are built for every action but used only by ShowShare and showBack.
        TitleBarButton barButton = new TitleBarButton();
        List<TitleBarButtonItem> items = new ArrayList<TitleBarButtonItem>(1);
        switch (paramItem.getAction()) {
            case "close":
                activity.finish();
                break;
            case "ShowShare":
                barButton.setMode("tailMode");
                // The share button takes index 2 in tailMode, the slot that onHideSubRight
                // deletes. Its click goes to the protocol StringUtil builds for shareClick.
                items.add(new TitleBarButtonItem("分享", null, "2", StringUtil.getProtocol("shareClick")));
                barButton.setBtn(items);
                instruction.updateButtons(barButton);
                break;
            case "showBack":
                // The back button takes the lead-mode slot that "hideBack" deletes.
                barButton.setMode("leadMode");
                // It has no title and no click protocol. #Back is passed in the image position,
                // and the index is 1.
                items.add(new TitleBarButtonItem(null, "#Back", "1", null));
                barButton.setBtn(items);
                instruction.updateButtons(barButton);
                break;
            case "hideBack":
                // The index is passed as text, so String.valueOf(1) gives "1", matching the index
                // that showBack uses.
                instruction.deleteButton(new TitleBarIndexBean(String.valueOf(1), "leadMode"));
                break;
            case "onHideSubRight":
                instruction.deleteButton(new TitleBarIndexBean(String.valueOf(2), "tailMode"));
                break;
            // Unknown actions do nothing beyond the null answer already sent.
            default:
                break;
        }
    }

    @Override
    public String nameOfBridge() {
        return CONTROL_WEB_VC_BRIDGE;
    }

}
