/*
 * Forwards each upstream value cast to SharedBus.Login. A null or non-Login value makes the cast
 * throw inside emit, which ends the collection.
 */
package com.bratalia.pocketdols.event.photocard

import event.SharedBus

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class LoginMapFlow(private val upstream: Flow<Any?>) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        upstream.collect(object : FlowCollector<Any?> {
            override suspend fun emit(value: Any?) {
                collector.emit(value as SharedBus.Login)
            }
        })
    }
}
