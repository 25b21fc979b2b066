/*
 * Decides from the current thread's stack whether a base context must be attached, by inspecting
 * frames of android.app.ActivityThread.
 */
package com.lanvitor.scs.data.sandbox;

public class Helper {
    /**
     * 是否需要attachBaseContext
     *
     * @return false：ActivityThread.handleBindApplication()在调用栈中，或未找到ActivityThread的其他方法
     */
    public static boolean judgeIfNeedBaseContext() {
        StackTraceElement[] elements = Thread.currentThread().getStackTrace();
        boolean needAttach = false;
        // Frames run from innermost outward, and the first ActivityThread frame other than main
        // decides: handleBindApplication gives false, and any other method gives true. With no
        // such frame the result is false.
        for (StackTraceElement element : elements) {
            if ("android.app.ActivityThread".equals(element.getClassName())) {
                String methodName = element.getMethodName();

                if ("handleBindApplication".equals(methodName)) {
                    needAttach = false;
                    break;
                } else if (!"main".equals(methodName)) {
                    needAttach = true;
                    break;
                }
            }
        }
        return needAttach;
    }
}
