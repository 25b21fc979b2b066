/*
 * Returns true when called within one second of the last accepted call; only accepted calls update
 * the shared timestamp.
 */
package com.lanvitor.sysmsglib.util;

public class FastDoubleClick {

    private static long lastClickTime;

    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (timeD > 0 && timeD < 1 * 1000/*防抖时间*/) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
