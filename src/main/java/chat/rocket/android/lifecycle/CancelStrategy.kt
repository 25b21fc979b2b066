/*
 * Ties a parent Job to a lifecycle: the constructor registers the observer, and on ON_DESTROY
 * cancel cancels jobs and with it every coroutine started as its child.
 */
package chat.rocket.android.lifecycle

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.OnLifecycleEvent
import kotlinx.coroutines.Job

/** The work a screen launches (launchUI) under jobs, cancelled when the screen's owner is destroyed. */
class CancelStrategy(owner: LifecycleOwner, val jobs: Job) : LifecycleObserver {
    init {
        owner.lifecycle.addObserver(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun cancel() {
        jobs.cancel()
    }
}
