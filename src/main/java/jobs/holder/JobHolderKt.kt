/*
 * launchLatest cancels the job held in the AtomicReference and waits for it to finish before
 * running a new block; currentValue reads the value of the job currently held.
 */
package jobs.holder

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.job
import java.util.concurrent.atomic.AtomicReference

internal fun newHolder() = AtomicReference<JobResult?>().holder()

private fun AtomicReference<JobResult?>.holder() = this

internal fun AtomicReference<JobResult?>.currentValue() = this.get()?.value

// Cancels and waits for the previously held job before running the new block.
internal suspend fun AtomicReference<JobResult?>.launchLatest(initializer: (CoroutineScope) -> Any, block: suspend (Any) -> Any?): Any? = coroutineScope {
    val result = JobResult(coroutineContext.job, initializer(this))
    val oldResult = getAndSet(result)
    oldResult?.job?.cancelAndJoin()
    try {
        block(result.value)
    } finally {
        // The reference is cleared only if it still holds this call's result, so a newer call's
        // entry is never erased.
        compareAndSet(result, null)
    }
}

internal class JobResult(val job: Job, val value: Any)
