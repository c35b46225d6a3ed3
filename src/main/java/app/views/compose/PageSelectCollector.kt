/*
 * Wraps an Int callback as a FlowCollector that forwards each emitted page index.
 */
package app.views.compose

import kotlinx.coroutines.flow.FlowCollector

class PageSelectCollector(
    private val action: (Int) -> Unit
) : FlowCollector<Int> {

    override suspend fun emit(value: Int) {
        action(value)
    }
}
