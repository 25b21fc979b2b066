/*
 * Static entry points for opening chat screens.
 */
package com.lanvitor.android.sdk.chat.ui;

import android.content.Context;

import chat.rocket.common.model.RoomType;

import com.lanvitor.android.sdk.chat.ui.constant.SessionType;
import com.lanvitor.android.sdk.chat.ui.uikit.business.session.activity.P2PActivity;

import java.util.Map;

/**
 * Hermes sdk 路由器
 */
public final class HermesRouter {

    /**
     * SessionType.typeOf converts the text, and then the IMUIClient singleton opens P2PActivity by
     * uid.
     */
    public static void startP2pChat(Context context, String uid, String sessionType, Map<String,String> extension) {
        IMUIClient.getInstance().startP2PChat(context, uid, SessionType.typeOf(sessionType),extension);
    }

    public static final class QiaChatGroupRouter {
        public static void openGroupChat(Context context, String sessionId, String title,Map<String, String> extension) {
            // Opens the group screen straight through P2PActivity with a Group room type and
            // SessionType.GROUP, without going through IMUIClient.
            P2PActivity.start(context, "",sessionId,null, new RoomType.Group(),SessionType.GROUP,extension,title);
        }
    }

}
