/*
 * Suspends the caller until the lifecycle reaches STARTED, returning at once if it already has. A
 * one-shot observer resumes the coroutine from onStart, and the finally block removes it whether
 * the wait resumes or is cancelled.
 */
package app.await

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * Lifecycle이 STARTED 이상 상태가 될 때까지 대기
 */
suspend fun awaitStarted(lifecycle: Lifecycle) {
    if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) return
    // Declared outside the suspend block so the finally can reach the observer created inside it.
    var observer: LifecycleObserver? = null
    try {
        suspendCancellableCoroutine<Unit> { cont ->
            val startObserver = object : DefaultLifecycleObserver {
                override fun onStart(owner: LifecycleOwner) {
                    cont.resume(Unit)
                }
            }

            observer = startObserver
            lifecycle.addObserver(startObserver)
        }
    } finally {
        observer
            ?.let {
                lifecycle.removeObserver(it)
            }
    }
}
