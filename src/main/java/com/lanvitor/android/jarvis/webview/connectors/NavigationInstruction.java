/*
 * Groups the calls that change the bar: button edits, title changes, and the page's loading
 * events.
 */
package com.lanvitor.android.jarvis.webview.connectors;

import com.lanvitor.android.jarvis.webview.bridge.model.navigation.TitleBarButton;
import com.lanvitor.android.jarvis.webview.bridge.model.navigation.TitleBarCenter;
import com.lanvitor.android.jarvis.webview.bridge.model.navigation.TitleBarIndexBean;
import com.lanvitor.android.jarvis.webview.bridge.model.navigation.TitleBarStyleBean;

import java.util.Map;

/**
 * What the page and its bridges can do with the native navigation bar above it.
 */
public interface NavigationInstruction {

    void updateButtons(TitleBarButton titleBarButton);

    /**
     * Two ways to name the same button: by a TitleBarIndexBean, or by its mode and position
     * strings.
     */
    void deleteButton(TitleBarIndexBean titleBarIndex);

    void deleteButton(String mode, String position);

    void changeTitleStyle(TitleBarStyleBean titleBarStyleBean);

    void changeTitle(TitleBarCenter titleBarCenter);

    void pageStart();

    void pageFinish();

    void pageError();

    /**
     * newProgress is the web view's load progress, from 0 to 100.
     */
    void pageProgress(int newProgress);

    /** Merges a navigation config given as a map (the app's default, a route's "nav") into the bar's. */
    void updateNavigationConfig(Map nativeNavigationConfig);
}
