/*
 * Keeps the session as two preference strings, the token and the user as Gson JSON, written and
 * cleared together. save and clear are package-private, so only code in this package changes the
 * session.
 */
package com.lanvitor.apps.rhino.main.user;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.lanvitor.apps.rhino.common.util.SpManager;

/**
 * The signed-in user's token and info, kept in the app's preferences (SpManager): empty when nobody is
 * signed in.
 */
public class UserInfoManger {

    public static String getToken() {
        return SpManager.getInstance().getString(SpManager.TOKEN);
    }

    /** The signed-in user, or a user with nothing set when nobody is. */
    public static UserInfo getUserInfo() {
        String json = SpManager.getInstance().getString(SpManager.USER_INFO_JSON);
        // An empty string means signed out and gives a UserInfo whose fields are all null, never
        // null itself, so callers can use the getters directly.
        return TextUtils.isEmpty(json) ? new UserInfo(null, null, null, null) : new Gson().fromJson(json, UserInfo.class);
    }

    static void save(String token, UserInfo userInfo) {
        SpManager.getInstance().setString(SpManager.USER_INFO_JSON, new Gson().toJson(userInfo));
        SpManager.getInstance().setString(SpManager.TOKEN, token);
    }

    static void clear() {
        // Clearing writes empty strings instead of removing keys; the isEmpty check in getUserInfo
        // is what reads that back as nobody signed in.
        SpManager.getInstance().setString(SpManager.TOKEN, "");
        SpManager.getInstance().setString(SpManager.USER_INFO_JSON, "");
    }
}
