/*
 * Adds getScreenWidthPixels as an alias of getScreenWidth; dp2Px and dpToPxInt are inherited
 * statics, also reachable through this class.
 */
package com.lanvitor.fengche.lib.base.util;

import android.content.Context;

import com.lanvitor.fengche.lib.baseview.utils.FCBaseDisplayUtils;

/**
 * Screen size and dp conversions (FCBaseDisplayUtils's, under the names the base library calls).
 */
public class DisplayUtils extends FCBaseDisplayUtils {

    public static int getScreenWidthPixels(Context context) {
        return getScreenWidth(context);
    }
}
