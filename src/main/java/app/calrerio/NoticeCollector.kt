/*
 * Casts each value to SharedBus.Notice before forwarding it, so any other value, null included,
 * throws.
 */
package app.calrerio

import event.SharedBus
import kotlinx.coroutines.flow.FlowCollector

internal class NoticeCollector(
    private val downstream: FlowCollector<Any?>
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        val notice = value as SharedBus.Notice
        downstream.emit(notice)
    }
}
