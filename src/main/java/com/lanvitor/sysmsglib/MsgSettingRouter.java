package com.lanvitor.sysmsglib;

import android.content.Context;

/**
 * Route SWPMsgSetting: the subscription settings.
 */
public class MsgSettingRouter {

    /**
     * @param onlyOneLevel every sub-type's switch, under its type's title (null: one switch a type)
     * @param switchColor  the switches' colour when on, as "#RRGGBB" (for onlyOneLevel)
     */
    public static void openSetting(Context context, Boolean onlyOneLevel, String switchColor) {
        MessageSubscribeSettingActivity.open(context, null, onlyOneLevel != null && onlyOneLevel, switchColor);
    }
}
