/*
 * When run, it calls the host's b with the listener's context and view, reading them from the
 * listener at that moment.
 */
package unnamed;

class DelayedActionRunnable implements Runnable {

    final DelayedAnimationEndListener listener;

    DelayedActionRunnable(DelayedAnimationEndListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.host.b(listener.context, listener.view);
    }
}
