/*
 * Holds the key names this package uses to read fields out of a push notification's JSON payload.
 */
package com.lanvitor.android.nirvana.plugin.jpush_assist;

public class JPushModel {

    public static final String KEY_EXTRAS = "n_extras";
    public static final String KEY_CONTENT = "n_content";
    public static final String KEY_TITLE = "n_title";
    public static final String KEY_MSGID = "msg_id";
    public static final String KEY_WHICH_PUSH_SDK = "rom_type";


}
