/*
 * Builds and shows the page's "more" menu. onTriggered asks the page's moreInfoBridge handler for
 * its items, and handleMoreInfo turns each one into a MenuItem and appends a refresh entry.
 * showMoreMenu then hands the list to the fragment's UI delegate, along with a listener that loads
 * menu icons through EventDisPatcher. The JS callback given to onTriggered is never called.
 */
package com.lanvitor.android.jarvis.webview.bridge.h5bridge.ui;

import android.widget.ImageView;

import com.lanvitor.android.jarvis.webview.bridge.JarvisWebviewJsBridge;
import com.lanvitor.android.jarvis.webview.bridge.callback.JsToNativeCallBack;
import com.lanvitor.android.jarvis.webview.bridge.callback.NativeToJsCallback;
import com.lanvitor.android.jarvis.webview.bridge.model.H5MoreItem;
import com.lanvitor.android.jarvis.webview.bridge.model.H5MoreMenuItem;
import com.lanvitor.android.jarvis.webview.bridge.model.MenuItem;
import com.lanvitor.android.jarvis.webview.bridge.widget.UIDelegate;
import com.lanvitor.android.jarvis.webview.connectors.BridgeProcessor;
import com.lanvitor.android.jarvis.webview.connectors.EventDisPatcher;
import com.lanvitor.android.jarvis.webview.connectors.JarvisWebviewConfig;
import com.lanvitor.android.jarvis.webview.core.JarvisWebviewFragment;
import com.lanvitor.android.jarvis.webview.util.FragmentUtil;

import java.util.ArrayList;
import java.util.List;

public class H5MoreBridge extends JarvisWebviewJsBridge<H5MoreItem, Void> {


    /**
     * The fragment is checked again here because this runs from the page's answer, not directly
     * from onTriggered.
     */
    private void showMoreMenu(final JarvisWebviewFragment fragment, List<MenuItem> menus) {
        if (!FragmentUtil.isFragmentAlive(fragment)) {
            return;
        }
        UIDelegate delegate = fragment.getUIDelegate();
        if (delegate != null) {
            // Icon loading is routed back through EventDisPatcher with this fragment, so the
            // delegate only needs an ImageView and a url.
            delegate.onShowMoreLayout(menus, new UIDelegate.LoadImageListener() {
                @Override
                public void loadImage(ImageView imageView, String url) {
                    EventDisPatcher.getInstance().loadImage(fragment, imageView, url);
                }
            });
        }
    }


    @Override
    public void onTriggered(final JarvisWebviewFragment fragment, String url, H5MoreItem params,
                            JsToNativeCallBack<Void> callBack) {
        // 1. 安全检查
        if (!FragmentUtil.isFragmentAlive(fragment)) {
            return;
        }

        // 2. 通知JS层的moreInfoBridge的回调,获取菜单内容
        BridgeProcessor.getInstance().sendBridge(fragment.getWebView(), "moreInfoBridge", new NativeToJsCallback<H5MoreItem>() {
            @Override
            public void onCallBack(String event, Object data) {
                // The answer is cast straight to H5MoreItem, and any other type throws before the
                // try block below. A null answer fails inside that try and is only printed, so no
                // menu appears.
                H5MoreItem info = (H5MoreItem) data;
                handleMoreInfo(event, info);
            }

            public void handleMoreInfo(String event, H5MoreItem h5MoreItem) {
                try {
                    // A new list is built for each answer. The refresh entry, with id
                    // Short.MAX_VALUE (32767) and the configured refresh icon, always goes last,
                    // after the page's items.
                    List<MenuItem> menuList = new ArrayList<>();
                    List<H5MoreMenuItem> itemList = h5MoreItem.getItems();
                    // A missing item list still yields a menu holding just the refresh entry.
                    if (itemList != null) {
                        for (H5MoreMenuItem item : itemList) {
                            // Id, text and image are copied as given. No id is checked against the
                            // refresh entry's 32767.
                            MenuItem menuItem = new MenuItem(item.getId(), item.getText(), item.getImage());
                            menuList.add(menuItem);
                        }
                    }
                    //不管什么,都添加一个刷新
                    menuList.add(new MenuItem(Short.MAX_VALUE, "刷新", null, JarvisWebviewConfig.getDefault().getRefreshIcon()));

                    // 3. 显示，执行浮层逻辑
                    showMoreMenu(fragment, menuList);
                } catch (Exception e) {
                    // Any failure while building or showing the menu is only printed, and the menu
                    // may then not appear.
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public String nameOfBridge() {
        return "H5MoreBridge";
    }

}
