/*
 * Starts and ends the session: login saves the token and user through UserInfoManger and then
 * opens main. logout clears them, logs the IM client out if it is logged in, and opens the login
 * web page. relogin runs the same logout from outside any activity by wrapping the application
 * instance as the context.
 */
package com.lanvitor.apps.rhino.main.user;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

import com.lanvitor.android.sdk.chat.IMClient;
import com.lanvitor.apps.rhino.common.constant.URLConstant;
import com.lanvitor.apps.rhino.common.util.CommonUtil;
import com.lanvitor.apps.rhino.common.util.PageUtil;
import com.lanvitor.apps.rhino.main.MyApplication;

/**
 * Route rhino: the login page signs the user in (login), and a user who is not or no longer signed in is
 * sent to that page (logout).
 */
public class UserLoginInitiator {

    /** Keeps the user and enters main (push registered, IM logged in with the token). */
    public static void login(Context context, String token, String iId, String userId, String userPhone, String shopCode) {
        // Saved before gotoMain, so whatever main reads finds the new token and user.
        UserInfoManger.save(token, new UserInfo(iId, userId, userPhone, shopCode));
        CommonUtil.gotoMain(context);
    }

    /** Forgets the user, logs the IM out and opens the login page. */
    public static void logout(Context context) {
        UserInfoManger.clear();
        // Checked first so the IM client is only asked to log out while it reports being logged
        // in.
        if (IMClient.getInstance().isIMLogin()) {
            IMClient.getInstance().logout(null);
        }
        PageUtil.startWebView(context, URLConstant.LOGIN_URL);
    }

    /**
     * Route mainReceiver.relogin (called with no context when the message centre does not know the user): logout
     * from the application, the login page in a new task.
     */
    public static void relogin() {
        // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK, so the
        // wrapper adds it to every intent logout starts through it.
        logout(new ContextWrapper(MyApplication.getInstance()) {
            @Override
            public void startActivity(Intent intent) {
                super.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        });
    }
}
