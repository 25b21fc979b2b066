/*
 * Turns a failed request's ResponseError into a short toast, picking the text by errorCode: the
 * server's own message for server errors, and fixed texts for network and unknown errors. Any
 * other errorCode shows nothing, and a null context skips everything.
 */
package com.lanvitor.android.sdk.library.carbrandselect.network;

import android.content.Context;
import android.widget.Toast;

import com.lanvitor.android.router.core.Router;
import com.lanvitor.android.sdk.fcprompt.toast.FCToast;
import com.lanvitor.fengche.lib.base.retrofit.ResponseError;
import com.lanvitor.android.sdk.sdkbase.Sdk;

/**
 * 错误处理。<br>
 */
public class ErrorHandler {

    public static void commonError(Context context, ResponseError error) {
        if (context == null) {
            return;
        }
        // 服务端错误
        if (error.errorCode == 2) {
            // For these four server codes, the message is shown and the route below is started
            // only when the account is logged in; when logged out, nothing is shown.
            if (error.serveErrorCode == 0
                    || error.serveErrorCode == 10001
                    || error.serveErrorCode == 9104
                    || error.serveErrorCode == 10086) {
                if (Sdk.getLazyPattern().getAccountInfo().isLoggedIn()) {
                    FCToast.toast(context, error.serveErrorMsg, Toast.LENGTH_SHORT, 0);
                    Router.start(context, "dfc://open/LoginOut");
                }
            } else {
                FCToast.toast(context, error.serveErrorMsg, Toast.LENGTH_SHORT, 0);
            }
        } else {
            // 网络错误
            if (error.errorCode == 1) {
                FCToast.toast(context, "网络异常，操作失败，请重试", Toast.LENGTH_SHORT, 0);
            // 未知错误
            } else if (error.errorCode == -1) {
                FCToast.toast(context, "未知错误，请重试", Toast.LENGTH_SHORT, 0);
            }
        }
    }
}
