/*
 * Manages a draggable floating button in a system overlay window. On Android M and later, if the
 * app lacks overlay permission, show opens the overlay-permission settings screen instead of
 * attaching, so show has to be called again once permission is granted. While the button is
 * attached, a drag moves the window, and a tap that stays within 8 pixels calls the registered
 * click listener. The constructor takes the context from Hades, so Hades.init must have run first.
 */
package com.lanvitor.android.hades;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import unnamed.DensityUtil;

class LubanSuspend {

    /**
     * The button is a 60dp square. Its start position is at the right screen edge, with its top
     * 160dp (60 plus 100) above the bottom.
     */
    private static int BUTTON_SIZE_DP = 60;

    private Context context;
    private WindowManager windowManager;
    private SuspendWindow suspendWindow;
    private WindowManager.LayoutParams layoutParams;
    private View.OnClickListener clickListener;

    /**
     * Hades.getApplication returns null before init, and then the getSystemService call fails.
     */
    LubanSuspend() {
        context = Hades.getApplication();
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Does nothing while a window is already attached, so repeated calls never add a second
     * button.
     */
    void show() {
        if (suspendWindow == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(context)) {
                intentToSuspendSettings();
            } else {
                attachSuspendWindow();
            }

        }
    }

    private void attachSuspendWindow() {
        suspendWindow = new SuspendWindow(context);
        // For example, if dpToPx gives 180 for 60dp and 480 for 160dp on a 1080 by 1920 screen,
        // the button starts at x=900, y=1440.
        WindowManager.LayoutParams layoutParams =
                buildLayoutParams(
                        DensityUtil.getScreenWidth(context) - DensityUtil.dpToPx(context, BUTTON_SIZE_DP),
                        DensityUtil.getScreenHeight(context) - DensityUtil.dpToPx(context, BUTTON_SIZE_DP + 100));

        windowManager.addView(suspendWindow, layoutParams);
    }

    private void intentToSuspendSettings() {
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Does nothing when no window is attached. Clearing the reference lets a later show attach a
     * fresh window.
     */
    void hide() {
        if (suspendWindow != null) {
            windowManager.removeView(suspendWindow);
            suspendWindow = null;
        }
    }

    private void updatePosition(float posX, float posY) {
        WindowManager.LayoutParams layoutParams = buildLayoutParams((int) posX, (int) posY);
        windowManager.updateViewLayout(suspendWindow, layoutParams);
    }

    /**
     * The params object is built once and reused. Later calls change only x and y and return the
     * same object. With START|TOP gravity, x and y are offsets from the top-left corner.
     * NOT_FOCUSABLE keeps key input with the app, and NOT_TOUCH_MODAL passes touches outside the
     * button to the windows below. The window type is TYPE_APPLICATION_OVERLAY on O and later, and
     * TYPE_SYSTEM_ALERT before that.
     */
    private WindowManager.LayoutParams buildLayoutParams(int x, int y) {
        if (layoutParams == null) {
            layoutParams = new WindowManager.LayoutParams();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else {
                layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            }

            layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                    | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

            layoutParams.format = PixelFormat.RGBA_8888;
            layoutParams.gravity = Gravity.START | Gravity.TOP;
            layoutParams.width = DensityUtil.dpToPx(context, BUTTON_SIZE_DP);
            layoutParams.height = DensityUtil.dpToPx(context, BUTTON_SIZE_DP);
        }

        layoutParams.x = x;
        layoutParams.y = y;

        return layoutParams;
    }

    public class SuspendWindow extends LinearLayout {

        private boolean dragging;
        private float downRawX;
        private float downRawY;

        /**
         * posX and posY hold the committed window position. They start at the same coordinates
         * used when attaching, and change only when a finger is lifted.
         */
        private float posX = DensityUtil.getScreenWidth(context) - DensityUtil.dpToPx(context, BUTTON_SIZE_DP);
        private float posY = DensityUtil.getScreenHeight(context) - DensityUtil.dpToPx(context, BUTTON_SIZE_DP + 100);

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            super.onTouchEvent(event);

            float rawX = event.getRawX();
            float rawY = event.getRawY();

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downRawX = rawX;
                    downRawY = rawY;
                    dragging = true;
                    break;

                case MotionEvent.ACTION_MOVE:
                    // During a move, the window follows the committed position plus the drag delta
                    // since the finger went down, without committing it yet.
                    updatePosition(posX + rawX - downRawX, posY + rawY - downRawY);
                    break;

                case MotionEvent.ACTION_UP:
                    // The drag is committed on lift. A lift within 8 pixels on both axes also
                    // counts as a tap. For example, down at (500, 800) and up at (503, 805) is a
                    // tap, and the position shifts by 3 and 5. setClickListener must have been
                    // called before the first tap.
                    posX += rawX - downRawX;
                    posY += rawY - downRawY;
                    if (dragging
                            && Math.abs(rawX - downRawX) < 8
                            && Math.abs(rawY - downRawY) < 8) {
                        clickListener.onClick(this);
                    }
                    dragging = false;
                    break;
                default:
                    break;
            }
            return false;
        }

        public SuspendWindow(Context context) {
            super(context);

            // The layout is inflated directly into this LinearLayout, which becomes the window's
            // root view.
            LayoutInflater.from(context).inflate(R.layout.layout_suspend_window, this);
        }
    }
}
