/*
 * Fills a caller-supplied WindowManager.LayoutParams for a full-width, content-height, translucent
 * popup that takes no focus, lets touches outside it through, keeps the screen on and may extend
 * past screen bounds. The two variants differ only in window type and placement: a phone-type
 * overlay pinned top-centre, or an attached-dialog type pinned to the bottom. Each mutates the
 * same object and returns it, so the result can be passed straight on.
 */
package com.lanvitor.android.sdk.dingpushlibrary.model;

import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.WindowManager;

public class DefaultFloatingWindowLP {

    /**
     * Flags are assigned outright, not OR-ed in, so any flags already on the passed object are
     * lost.
     */
    public static WindowManager.LayoutParams injectParamsForLayout(WindowManager.LayoutParams layoutParams) {
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT; // 弹窗高度为包裹内容
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT; // 弹窗宽度充满屏幕
        layoutParams.format = PixelFormat.TRANSLUCENT;  // 背景透明
        layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |//1.不可获取焦点，2.窗口外可触摸，3.保持屏幕常亮，4.不受屏幕边界限制
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;  // 弹窗上部居中显示
        return layoutParams;
    }

    public static WindowManager.LayoutParams injectBottomParamsForLayout(WindowManager.LayoutParams layoutParams) {
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT; // 弹窗高度为包裹内容
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT; // 弹窗宽度充满屏幕
        layoutParams.format = PixelFormat.TRANSLUCENT;  // 背景透明
        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |//1.不可获取焦点，2.窗口外可触摸，3.保持屏幕常亮，4.不受屏幕边界限制
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        layoutParams.gravity = Gravity.BOTTOM;  // 弹窗底部显示
        return layoutParams;
    }
}
