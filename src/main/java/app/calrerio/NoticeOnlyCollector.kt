/*
 * Passes SharedBus.Notice values to the downstream collector and silently drops every other value,
 * null included.
 */
package app.calrerio

import event.SharedBus
import kotlinx.coroutines.flow.FlowCollector

internal class NoticeOnlyCollector(
    private val downstream: FlowCollector<Any?>
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (value is SharedBus.Notice) downstream.emit(value)
    }
}
