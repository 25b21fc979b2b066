/*
 * Helpers for checking connectivity and for routing the user after startup: without a stored token
 * the app goes to the logout route. With a token it opens the main page, starts push and logs the
 * chat client in with that same token if it is not already logged in.
 */
package com.lanvitor.apps.rhino.common.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.lanvitor.android.router.core.Router;
import com.lanvitor.android.sdk.NirvanaPush.NirvanaPush;
import com.lanvitor.android.sdk.chat.IMClient;
import com.lanvitor.android.sdk.chat.listener.LoginListener;
import com.lanvitor.android.sdk.splash.SplashSDK;
import com.lanvitor.apps.rhino.main.user.UserInfoManger;

/**
 * 工具类
 */

public class CommonUtil {

    public static boolean isNetworkAvailable(Context context) {
        final ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // A null NetworkInfo means there is no active network, so it counts as unavailable rather
        // than throwing.
        return (networkInfo != null && networkInfo.isAvailable());
    }

    /**
     * 返回主页
     */
    public static void gotoMain(Context context) {
        // A null or empty token sends the user to the logout route instead of the main page.
        if (TextUtils.isEmpty(UserInfoManger.getToken())) {
            Router.start(context, String.format("rhino://logout/rhino"));
        } else {
            PageUtil.startMain(context);
            NirvanaPush.registerPush("rhino-release");
            NirvanaPush.startPush();
            // Login is skipped when the chat client already reports a session, so repeated calls
            // don't log in twice.
            if(!IMClient.getInstance().isIMLogin()){
                IMClient.getInstance().login(UserInfoManger.getToken(), new LoginListener() {
                    @Override
                    public void onLoginSuccess() {

                    }

                    @Override
                    public void onLoginFail(int code, String error) {
                        // Login failures are only logged, and LogUtil drops them unless debug
                        // logging has been enabled.
                        LogUtil.instance().e(error);
                    }
                });
            }
        }

        // 释放启动页
        if (context instanceof Activity) {
            // This runs after either branch, but only when the context is an Activity; an
            // application context skips it.
            SplashSDK.startSplashScreen((Activity) context);
        }
    }
}
