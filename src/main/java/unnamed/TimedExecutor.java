/*
 * Wraps a thread pool for one module's init method. Each submitted task gets an index and is
 * wrapped in TimedRunnable, which reports to the listener how long the task waited and how long it
 * ran. Tasks may be submitted only on the main thread and only before markFinished. After that,
 * getCount returns how many were submitted.
 */
package unnamed;

import android.os.Looper;

import com.lanvitor.android.core.autoinit.AutoInitCompletedListener;
import com.lanvitor.android.core.autoinit.AutoInitModule;

import java.util.concurrent.Executor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

final class TimedExecutor implements Executor {

  private Executor delegate;
  private boolean finished = false;
  private int submitted;
  private AutoInitCompletedListener listener;
  private AutoInitModule module;

  TimedExecutor(ThreadPoolExecutor executor, AutoInitModule module,
      AutoInitCompletedListener listener) {
    this.listener = listener;
    this.delegate = executor;
    this.submitted = 0;
    this.module = module;
  }

  void markFinished() {
    this.finished = true;
  }

  int getCount() {
    // Reading the count only after markFinished means no further task can change it.
    if (!finished) {
      throw new IllegalStateException("current executor not finish!");
    }
    return submitted;
  }

  @Override public void execute(Runnable runnable) {
    if (this.finished) {
      throw new IllegalStateException(
          "do executor must invoke in this method");
    }
    if (Looper.myLooper() != Looper.getMainLooper()) {
      throw new IllegalStateException("do executor must invoke in main thread");
    }
    // The post-increment numbers tasks 0, 1, 2 and so on, so after three tasks getCount returns 3.
    delegate.execute(new TimedRunnable(module, listener, submitted++, runnable));
  }

  static class TimedRunnable implements Runnable {

    private int index;
    private Runnable task;
    private long startTime;
    private AutoInitCompletedListener listener;
    private AutoInitModule module;

    private TimedRunnable(AutoInitModule module, AutoInitCompletedListener listener, int index,
        Runnable task) {
      this.listener = listener;
      this.index = index;
      this.task = task;
      // The start time is taken when the task is wrapped at submission, so waitCost measures time
      // spent queued in the delegate before it ran.
      this.startTime = System.nanoTime();
      this.module = module;
    }

    @Override public void run() {
      long runStartTime = System.nanoTime();
      this.task.run();
      long runEndTime = System.nanoTime();
      long waitCost = runStartTime - startTime;
      long runCost = runEndTime - runStartTime;
      if (listener != null) {
        listener.onTaskCompleted(module, index, TimeUnit.NANOSECONDS.toMillis(waitCost),
            TimeUnit.NANOSECONDS.toMillis(runCost));
      }
    }
  }
}
