/*
 * Shows a native two-button AlertDialog using the title, message and button labels from the page's
 * item. It reports through the callback which button was pressed: 0 for the negative button and 1
 * for the positive one. The dialog keeps AlertDialog's default cancelable setting, so dismissing
 * it without a button sends nothing back.
 */
package com.lanvitor.android.jarvis.webview.bridge.h5bridge.other;

import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;

import com.lanvitor.android.jarvis.webview.bridge.JarvisWebviewJsBridge;
import com.lanvitor.android.jarvis.webview.bridge.callback.JsToNativeCallBack;
import com.lanvitor.android.jarvis.webview.bridge.model.AlertBridgeItem;
import com.lanvitor.android.jarvis.webview.bridge.model.AlertBridgeResultItem;
import com.lanvitor.android.jarvis.webview.core.JarvisWebviewFragment;

/**
 * This JsBridge is designed to provide a native dialog with two buttons
 * data = {title, message, cancel, other}
 */
public class AlertBridge extends JarvisWebviewJsBridge<AlertBridgeItem, AlertBridgeResultItem> {

    @Override
    public void onTriggered(JarvisWebviewFragment fragment, String url, AlertBridgeItem parameter, final JsToNativeCallBack<AlertBridgeResultItem> callBack) {
        final FragmentActivity activity = fragment.getActivity();
        // Without an activity, no dialog is shown and the page receives no answer.
        if (activity == null) return;
        new AlertDialog.Builder(activity)
                .setTitle(parameter.getTitle())
                .setMessage(parameter.getMessage())
                .setNegativeButton(parameter.getCancel(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        AlertBridgeResultItem clickItem = new AlertBridgeResultItem();
                        // Action 0 marks the negative button, the one labelled with the item's
                        // cancel text.
                        clickItem.setAction(0);
                        callBack.callBack(clickItem);
                        // The result is delivered before the dialog is dismissed, so the page
                        // hears of the choice even if dismissal has side effects.
                        dialogInterface.dismiss();
                    }
                }).setPositiveButton(parameter.getOther(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                AlertBridgeResultItem clickItem = new AlertBridgeResultItem();
                // Action 1 marks the positive button, the one labelled with the item's other text.
                clickItem.setAction(1);
                callBack.callBack(clickItem);
                dialogInterface.dismiss();
            }
        }).show();
    }

    @Override
    @NonNull
    public String nameOfBridge() {
        return "AlertBridge";
    }

}
