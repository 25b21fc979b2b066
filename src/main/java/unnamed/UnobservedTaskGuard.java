package unnamed;

import bolts.Task;
import bolts.UnobservedTaskException;

/**
 * Reports the task's error to the unobserved exception handler when collected,
 * unless {@link #release()} was called before.
 */
public class UnobservedTaskGuard {

    /**
     * A null task means the guard was released and nothing is reported.
     */
    private Task<?> task;

    public UnobservedTaskGuard(Task<?> task) {
        this.task = task;
    }

    /**
     * Runs at garbage collection, and only if release() was never called; if a handler is
     * installed, it receives the task's error wrapped in UnobservedTaskException.
     */
    @Override protected void finalize() throws Throwable {
        try {
            final Task<?> t = task;
            if (t != null) {
                Task.UnobservedExceptionHandler handler = Task.getUnobservedExceptionHandler();
                if (handler != null) {
                    handler.unobservedException(t, new UnobservedTaskException(t.getError()));
                }
            }
        } finally {
            // Always runs, so a handler that throws does not skip the superclass finalizer.
            super.finalize();
        }
    }

    public void release() {
        task = null;
    }

}
