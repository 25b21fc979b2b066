/*
 * Registers seven route methods on HermesDataRouter, covering user settings, avatar, push status
 * and RTC calls. Each invoke has the same shape: read the Context from the data map's null key,
 * read __RouterId__ and any further named values, cast each to its wrapper type, call one static
 * HermesDataRouter method and return void.class. Values are passed in the same order in which they
 * appear in each ParamInfo array.
 */
package com.lanvitor.android.router.core;

import android.content.Context;

import com.lanvitor.android.router.core.MethodInfo.ParamInfo;
import com.lanvitor.android.sdk.chat.HermesDataRouter;

import java.util.List;
import java.util.Map;

class RouteModules$$hermesData extends BaseModule {

    @Override protected void onAddMethods(List<MethodInfo> methods) {
        // getUserSetting needs only the router id besides the Context.
        methods.add(new MethodInfo(this, com.lanvitor.android.sdk.chat.HermesDataRouter.class, false, void.class, "getUserSetting", new ParamInfo[]{
                new ParamInfo("__RouterId__", int.class, false),
            }) {

            @Override public Object invoke(Map<String, Object> $$DATA$$) {
                com.lanvitor.android.sdk.chat.HermesDataRouter.getUserSetting((Context)$$DATA$$.get(null),(Integer)$$DATA$$.get("__RouterId__"));
                return void.class;
            }

        });
        // setAvatar passes imageUrl on as given, with no check on format or emptiness here.
        methods.add(new MethodInfo(this, com.lanvitor.android.sdk.chat.HermesDataRouter.class, false, void.class, "setAvatar", new ParamInfo[]{
                new ParamInfo("__RouterId__", int.class, false),
                new ParamInfo("imageUrl", java.lang.String.class, false),
            }) {

            @Override public Object invoke(Map<String, Object> $$DATA$$) {
                com.lanvitor.android.sdk.chat.HermesDataRouter.setAvatar((Context)$$DATA$$.get(null),(Integer)$$DATA$$.get("__RouterId__"),(String)$$DATA$$.get("imageUrl"));
                return void.class;
            }

        });
        // getPushStatus, like getUserSetting, takes only the router id.
        methods.add(new MethodInfo(this, com.lanvitor.android.sdk.chat.HermesDataRouter.class, false, void.class, "getPushStatus", new ParamInfo[]{
                new ParamInfo("__RouterId__", int.class, false),
            }) {

            @Override public Object invoke(Map<String, Object> $$DATA$$) {
                com.lanvitor.android.sdk.chat.HermesDataRouter.getPushStatus((Context)$$DATA$$.get(null),(Integer)$$DATA$$.get("__RouterId__"));
                return void.class;
            }

        });
        // The route name is switchPushStatus, but invoke calls the getPushStatus overload that
        // takes the open flag as a third argument.
        methods.add(new MethodInfo(this, com.lanvitor.android.sdk.chat.HermesDataRouter.class, false, void.class, "switchPushStatus", new ParamInfo[]{
                new ParamInfo("__RouterId__", int.class, false),
                new ParamInfo("open", boolean.class, false),
            }) {

            @Override public Object invoke(Map<String, Object> $$DATA$$) {
                // open is declared boolean.class but read and cast as Boolean. A String such as
                // "true" stored under that key therefore fails the cast with ClassCastException.
                com.lanvitor.android.sdk.chat.HermesDataRouter.getPushStatus((Context)$$DATA$$.get(null),(Integer)$$DATA$$.get("__RouterId__"),(Boolean)$$DATA$$.get("open"));
                return void.class;
            }

        });
        // createRTCChat forwards imCode as a String, alongside the Context and router id.
        methods.add(new MethodInfo(this, com.lanvitor.android.sdk.chat.HermesDataRouter.class, false, void.class, "createRTCChat", new ParamInfo[]{
                new ParamInfo("__RouterId__", int.class, false),
                new ParamInfo("imCode", java.lang.String.class, false),
            }) {

            @Override public Object invoke(Map<String, Object> $$DATA$$) {
                com.lanvitor.android.sdk.chat.HermesDataRouter.createRTCChat((Context)$$DATA$$.get(null),(Integer)$$DATA$$.get("__RouterId__"),(String)$$DATA$$.get("imCode"));
                return void.class;
            }

        });
        // uid here is declared int.class, unlike the String uid of the p2pChat route, so callers
        // must store an Integer under this key.
        methods.add(new MethodInfo(this, com.lanvitor.android.sdk.chat.HermesDataRouter.class, false, void.class, "getUserStatusInRTC", new ParamInfo[]{
                new ParamInfo("__RouterId__", int.class, false),
                new ParamInfo("uid", int.class, false),
                new ParamInfo("channelName", java.lang.String.class, false),
            }) {

            @Override public Object invoke(Map<String, Object> $$DATA$$) {
                com.lanvitor.android.sdk.chat.HermesDataRouter.getUserStatusInRTC((Context)$$DATA$$.get(null),(Integer)$$DATA$$.get("__RouterId__"),(Integer)$$DATA$$.get("uid"),(String)$$DATA$$.get("channelName"));
                return void.class;
            }

        });
        // sendSignaling takes the longest list: the router id, room and channel names, and four
        // ints for type, callingType, fromIid and toIid. After these come three trailing values
        // declared with true: duration, extra and deviceId.
        methods.add(new MethodInfo(this, com.lanvitor.android.sdk.chat.HermesDataRouter.class, false, void.class, "sendSignaling", new ParamInfo[]{
                new ParamInfo("__RouterId__", int.class, false),
                new ParamInfo("roomId", java.lang.String.class, false),
                new ParamInfo("channelName", java.lang.String.class, false),
                new ParamInfo("type", int.class, false),
                new ParamInfo("callingType", int.class, false),
                new ParamInfo("fromIid", int.class, false),
                new ParamInfo("toIid", int.class, false),
                new ParamInfo("duration", java.lang.Long.class, true),
                new ParamInfo("extra", java.lang.String.class, true),
                new ParamInfo("deviceId", java.lang.String.class, true),
            }) {

            @Override public Object invoke(Map<String, Object> $$DATA$$) {
                // duration must be stored as a Long. An Integer such as 30 under that key fails
                // the cast, even though the number would fit.
                com.lanvitor.android.sdk.chat.HermesDataRouter.sendSignaling((Context)$$DATA$$.get(null),(Integer)$$DATA$$.get("__RouterId__"),(String)$$DATA$$.get("roomId"),(String)$$DATA$$.get("channelName"),(Integer)$$DATA$$.get("type"),(Integer)$$DATA$$.get("callingType"),(Integer)$$DATA$$.get("fromIid"),(Integer)$$DATA$$.get("toIid"),(Long)$$DATA$$.get("duration"),(String)$$DATA$$.get("extra"),(String)$$DATA$$.get("deviceId"));
                return void.class;
            }

        });
    }
}
