/*
 * Keeps one process-wide registry of users keyed by channel name, backed by a ChannelManager typed
 * to UserInterface. Callers register a user for a channel, read it back with getUser, which throws
 * NoChannelUserException instead of returning null, and clear it per channel. The nested router
 * entry point wraps that lookup: it reports the outcome through Router.invokeCallback as a map
 * with keys "user" and "result" ("0" found, "-1" not) and also returns the user.
 */
package com.lanvitor.android.sdk.usercenter;

import com.lanvitor.android.router.core.Router;
import com.lanvitor.android.sdk.channelmanagelibrary.ChannelManager;

import java.util.HashMap;
import java.util.Map;

public class UserCenter {
    private static UserCenter instance;

    private ChannelManager<UserInterface> channelManager;

    public static UserCenter getInstance() {
        // Created lazily on the first call; later calls return the same instance, so every
        // registration shares one ChannelManager.
        if (instance == null) {
            instance = new UserCenter();
        }
        return instance;
    }

    private UserCenter() {
        channelManager = new ChannelManager<>();
    }

    public void registerUser(String channel, UserInterface user) {
        channelManager.register(channel, user);
    }

    public UserInterface getUser(String channel) throws NoChannelUserException {
        UserInterface user = channelManager.get(channel, UserInterface.class);
        if (user == null) {
            throw new NoChannelUserException();
        }
        return user;
    }

    public void clearUser(String channel) {
        channelManager.clear(channel, UserInterface.class);
    }

    /**
     * 提供外部用户信息统一获取模块,将用户信息从底层到上层暴露
     */
    public static class UserCenterRouter {
        /**
         * 获取指定渠道的用户,并通过路由回调返回
         */
        public static UserInterface getUser(int callbackId, String loginSide) {

            try {
                UserInterface user = UserCenter.getInstance().getUser(loginSide);

                Map<String, Object> map = new HashMap<>();
                map.put("user", user);
                if (user != null) {
                    map.put("result", "0");
                } else {
                    map.put("result", "-1");
                }
                // The callback fires here only when a user exists; on a missing channel the callback
                // is sent with "-1" and null is returned.
                Router.invokeCallback(callbackId, map);
                return user;
            } catch (NoChannelUserException e) {
                e.printStackTrace();
                Map<String, Object> map = new HashMap<>();
                map.put("user", null);
                map.put("result", "-1");
                Router.invokeCallback(callbackId, map);
            }
            return null;
        }

    }
}
