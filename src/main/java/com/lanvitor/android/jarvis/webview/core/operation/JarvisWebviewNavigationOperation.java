/*
 * Static entry points that route navigation actions from outside to a JarvisWebviewFragment or its
 * host activity. Each fragment-based action does nothing unless the referrer is a live
 * JarvisWebviewFragment.
 */
package com.lanvitor.android.jarvis.webview.core.operation;

import android.app.Activity;
import android.content.Context;

import com.lanvitor.android.jarvis.webview.core.JarvisWebviewFragment;
import com.lanvitor.android.jarvis.webview.util.FragmentUtil;

/**
 * webview内的导航相关操作，比如关闭、后退、更多分享点击等
 */
public final class JarvisWebviewNavigationOperation {

    /**
     * Delegates to onClickBackNative, which differs from oldClick below, which calls backPressed.
     */
    public static void clickBack(Object referrer) {
        JarvisWebviewFragment fragment = null;
        if (referrer instanceof JarvisWebviewFragment) {
            fragment = (JarvisWebviewFragment) referrer;
        }
        if (!FragmentUtil.isFragmentAlive(fragment)) {
            return;
        }
        fragment.onClickBackNative();
    }

    /**
     * Finishes the whole hosting activity, not just the fragment. A context that is not an
     * Activity, such as an application context, is ignored.
     */
    public static void clickClose(Context context) {
        Activity activity = null;
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
        if (activity == null) {
            return;
        }
        activity.finish();
    }

    /**
     * Forwards to onClickSubRight on the fragment.
     */
    public static void shareClick(Object referrer) {
        JarvisWebviewFragment fragment = null;
        if (referrer instanceof JarvisWebviewFragment) {
            fragment = (JarvisWebviewFragment) referrer;
        }
        if (!FragmentUtil.isFragmentAlive(fragment)) {
            return;
        }
        fragment.onClickSubRight();
    }

    /**
     * Forwards to onClickRightMore on the fragment.
     */
    public static void moreClick(Object referrer) {
        JarvisWebviewFragment fragment = null;
        if (referrer instanceof JarvisWebviewFragment) {
            fragment = (JarvisWebviewFragment) referrer;
        }
        if (!FragmentUtil.isFragmentAlive(fragment)) {
            return;
        }
        fragment.onClickRightMore();
    }

    /**
     * Forwards to the fragment's backPressed rather than onClickBackNative.
     */
    public static void oldClick(Object referrer) {
        JarvisWebviewFragment fragment = null;
        if (referrer instanceof JarvisWebviewFragment) {
            fragment = (JarvisWebviewFragment) referrer;
        }
        if (!FragmentUtil.isFragmentAlive(fragment)) {
            return;
        }
        fragment.backPressed();
    }
}
