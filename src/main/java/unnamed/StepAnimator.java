package unnamed;

import android.os.Handler;
import android.os.Message;

/**
 * A StepAnimator class that uses message-based scheduling and reports to an {@link AnimateListener},
 * {@link #setDefaultStep(int)} to set the default step
 * use {@link #start(int, int)} to start the animation.
 * users exit animation by implementing the interface {@link AnimateListener#shouldContinue()} return false.
 *
 *
 */
public class StepAnimator {

    /**
     * Tags the messages this animator posts so the handler can ignore any other message.
     */
    private static int MSG_WHAT = 0x100;
    private static int DEFAULT_STEP = 7; // 默认为 7
    private static int FRAME_DELAY = 16; // 默认为 16 ms

    private int start;
    private int end;
    private int step;
    private boolean running = false;

    private int defaultStep = DEFAULT_STEP;
    private AnimateListener listener;

    private AnimateHandler handler = new AnimateHandler();

    private StepAnimator() {
    }

    public static StepAnimator create() {
        return new StepAnimator();
    }

    /**
     * set AnimateListener
     *
     * @param listener {@link AnimateListener}
     * @return StepAnimator
     */
    public StepAnimator setListener(AnimateListener listener) {
        if (listener == null) {
            throw new IllegalArgumentException("onAnimateListener can not be null");
        }
        this.listener = listener;
        return this;
    }

    /**
     * start animation
     *
     * @param start start param
     * @param end end param
     */
    public void start(int start, int end) {
        // A listener must be set first, or the callbacks below throw a NullPointerException.
        handler.removeMessages(MSG_WHAT);
        this.running = true;
        this.start = start;
        this.end = end;
        this.step = this.defaultStep;
        // The sign of the step follows the direction. Example: with default 7, start=10 and end=0
        // give a step of -7. Equal endpoints call onEnd at once, with no onStart.
        if (this.end > this.start) {
            // 向后
            this.step = Math.abs(defaultStep);
        } else if (this.end < this.start) {
            // 向前
            this.step = -Math.abs(defaultStep);
        } else {
            // 不动画
            this.running = false;
            this.listener.onEnd();
            return;
        }
        this.listener.onStart();
        // The first frame runs synchronously on the caller's thread; the later ones go through the
        // handler every 16 ms.
        new AnimateTask().run();
    }

    /**
     * stop animate
     */
    void stop() {
        // Later frames still in the queue see running == false and exit, and onEnd is not called
        // in that case.
        this.running = false;
    }

    /**
     * set step
     *
     * @param step new step
     */
    public void setDefaultStep(int step) {
        // Zero or negative steps fall back to 7.
        if (step <= 0) {
            defaultStep = DEFAULT_STEP;
        } else {
            this.defaultStep = step;
        }
    }

    class AnimateTask implements Runnable {

        @Override
        public void run() {
            // Stops a stopped animation from running any frame still queued.
            if (!running) {
                return;
            }
            tick();
            listener.onStep(step);
            // The listener alone decides when to finish; the end value is never compared here.
            if (listener.shouldContinue()) {
                scheduleNext();
            } else {
                stop();
                listener.onEnd();
            }
        }

        private void tick() {
        }

        private void scheduleNext() {
            Message message = handler.obtainMessage();
            message.what = MSG_WHAT;
            message.obj = this;
            handler.sendMessageDelayed(message, FRAME_DELAY);
        }

    }

    /**
     * StepAnimator#AnimateListener
     *
     *
     */
    public interface AnimateListener {

        /**
         * animate start
         */
        void onStart();

        /**
         * Animation running step
         *
         * @param step step of value
         */
        void onStep(int step);

        /**
         * should continue to animate
         *
         * @return boolean
         */
        boolean shouldContinue();

        /**
         * animate end
         */
        void onEnd();

    }

    /**
     * Uses the Looper of the thread that created the StepAnimator, so it has to be built on a
     * thread that has a Looper.
     */
    static class AnimateHandler extends Handler {

        private AnimateHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_WHAT && msg.obj != null) {
                ((Runnable) msg.obj).run();
            }
        }

    }

}
