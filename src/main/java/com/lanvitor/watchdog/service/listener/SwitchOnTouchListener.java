/*
 * Lets a view in a WindowManager window be dragged by moving the window itself, and fires a long
 * click after a 1000 ms press that stays still. It returns false on down and on an unmoved short
 * tap, so the view's own handling can still turn the tap into a click. A drag or a fired long
 * press returns true on up, which keeps that click from happening.
 */
package com.lanvitor.watchdog.service.listener;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

public class SwitchOnTouchListener implements View.OnTouchListener {

    private final int longPressTimeout = 1000;
    private float lastRawX, lastRawY, downRawX, downRawY;
    private View view;
    private WindowManager.LayoutParams layoutParams;
    private WindowManager windowManager;
    private boolean longPressTriggered;
    private LongPressRunnable longPressRunnable;


    public SwitchOnTouchListener(View view, WindowManager windowManager) {
        this.view = view;
        this.windowManager = windowManager;
        // These must be the window params, so the view has to be added to the window manager
        // before this runs.
        layoutParams = (WindowManager.LayoutParams) view.getLayoutParams();
        longPressRunnable = new LongPressRunnable(view);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Log.i("tag", "-----down");
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                lastRawX = downRawX;
                lastRawY = downRawY;
                // Turns off the view's own long-click detection; the posted runnable performs the
                // long press instead.
                view.setLongClickable(false);
                longPressTriggered = false;
                // Posted on the view; a move or an early up cancels it.
                view.postDelayed(longPressRunnable, longPressTimeout);
                return false;
            case MotionEvent.ACTION_MOVE:
                Log.i("tag", "-----move");
                float newRawX = event.getRawX();
                float newRawY = event.getRawY();

                // Deltas are taken from the previous event, not from down. With lastRawX at 100
                // and a move to 112, the window shifts by 12 and 112 becomes the new reference.
                // The int cast drops the fraction at each step.
                final int scrollX = (int) (newRawX - lastRawX);
                final int scrollY = (int) (newRawY - lastRawY);

                lastRawX = newRawX;
                lastRawY = newRawY;

                layoutParams.x = layoutParams.x + scrollX;
                layoutParams.y = layoutParams.y + scrollY;
                windowManager.updateViewLayout(view, layoutParams);

                // Any nonzero step cancels the pending long press, so a drag never turns into one.
                if (Math.abs(scrollX) > 0 || Math.abs(scrollY) > 0) {
                    view.removeCallbacks(longPressRunnable);
                }
                return true;
            case MotionEvent.ACTION_UP:
                Log.i("tag", "-----up");
                final long pressDuration = event.getEventTime() - event.getDownTime();
                if (pressDuration < longPressTimeout) {
                    view.removeCallbacks(longPressRunnable);
                }

                // Compares exact raw coordinates with the down point, so even a one-pixel slip
                // counts as a move and suppresses the click.
                if (longPressTriggered || event.getRawX() != downRawX || event.getRawY() != downRawY) {
                    return true;
                }
                return false;
            default:return false;
        }
    }

    class LongPressRunnable implements Runnable {
        private View view;

        LongPressRunnable(View view) {
            this.view = view;
        }

        @Override
        public void run() {
            view.performLongClick();
            longPressTriggered = true;
        }
    }
}
