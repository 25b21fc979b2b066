/*
 * Shared keys: the intent extra and action that carry a push message, and the system and business
 * values that mark a log-pull request.
 */
package com.lanvitor.android.sdk.cuckoo.collect;

public class Constants {
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String CUCKOO_PULL_LOGS_FROM_TERMINAL = "cuckoo_pull_logs_from_terminal";
    public static final String CUCKOO_SERVER = "cuckoo-server";

}
