package app.ui

import app.ui.recycler.ViewUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.coroutines.Continuation

// Kotlin forms of ViewUtils.launchDefault / launchIo (which take the compiled suspend block): the
// block runs on that dispatcher's scope, and a failure is only logged.

@Suppress("UNCHECKED_CAST")
fun launchDefault(block: suspend CoroutineScope.() -> Unit): Job =
    ViewUtils.launchDefault(block as Function2<CoroutineScope, Continuation<Unit>, Any?>)

@Suppress("UNCHECKED_CAST")
fun launchIo(block: suspend CoroutineScope.() -> Unit): Job =
    ViewUtils.launchIo(block as Function2<CoroutineScope, Continuation<Unit>, Any?>)

/** Runs the block on the main thread's scope. */
fun launchMain(block: suspend CoroutineScope.() -> Unit): Job =
    CoroutineScope(kotlinx.coroutines.Dispatchers.Main).launch(block = block)
