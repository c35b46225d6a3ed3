package app.ui.recycler

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import log.Logger
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

private val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())

/** A shared flow with one extra buffered value that drops the oldest value on overflow. */
fun <T> createConflatedFlow(replayLast: Boolean = false) =
        MutableSharedFlow<T>(
                replay = if (replayLast) 1 else 0,  // store the last value if requested
                onBufferOverflow = BufferOverflow.DROP_OLDEST,  // drop the oldest buffered value when full
                extraBufferCapacity = 1   // buffer one value beyond the replay cache
        )

/** Emit only if the last value in the replay cache differs. */
fun <T> MutableSharedFlow<T>.emitIfChanged(value: T) {
    // Compares only with the replay cache. With replayLast false the cache is always empty, so
    // every value is emitted.
    if (replayCache.lastOrNull() != value)
        // With DROP_OLDEST, tryEmit never fails; a slow collector loses older values instead.
        tryEmit(value)
}


/** Launches a job in the activity's lifecycleScope that runs block whenever the activity is at least in lifecycleState. */
fun AppCompatActivity.launchWhenState(
    lifecycleState: Lifecycle.State = Lifecycle.State.STARTED,
    block : suspend CoroutineScope.() -> Unit) : Job {
    // Failures in block are logged instead of crashing. Cancellation on leaving the state is not
    // passed to this handler.
    val handler = CoroutineExceptionHandler { _, err ->  Logger.instance.error(err) }
    return lifecycleScope.launch(handler)
    {
        // block runs as long as the activity is at least in lifecycleState.
        // It is cancelled when the activity drops below that state and restarted when it reaches it again.
        repeatOnLifecycle(lifecycleState, block)
    }
}
