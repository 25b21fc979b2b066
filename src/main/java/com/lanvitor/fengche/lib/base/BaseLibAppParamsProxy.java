/*
 * Two public static slots that the app assigns and the library reads; nothing here checks them, so
 * they stay null until they are set.
 */
package com.lanvitor.fengche.lib.base;

import com.lanvitor.fengche.lib.base.model.ExtraAppInfo;

/**
 * What the app hands the base library at start: its servers and name ({@link #sAppInfo}) and the
 * signed-in user's token ({@link #sInit}).
 */
public class BaseLibAppParamsProxy {

    public interface Init {
        String getToken();
    }

    public static ExtraAppInfo sAppInfo;
    public static Init sInit;
}
