/*
 * Wraps an upstream flow so that collectors get only its SharedBus.Notice values, through
 * NoticeOnlyCollector.
 */
package app.calrerio

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class NoticeFlow(
    private val upstream: Flow<Any?>
) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        upstream.collect(NoticeOnlyCollector(collector))
    }
}
