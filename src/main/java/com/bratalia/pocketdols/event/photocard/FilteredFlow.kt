/*
 * Wraps upstream so each collector gets only values that pass a type check. The upstream is
 * collected anew for every collect call.
 */
package com.bratalia.pocketdols.event.photocard

import event.SharedBus

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Passes on only the login events of the upstream flow.
class FilteredFlow(private val upstream: Flow<Any?>) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        upstream.collect(object : FlowCollector<Any?> {
            override suspend fun emit(value: Any?) {
                // Other values are dropped without emission, and upstream collection goes on.
                if (value is SharedBus.Login) {
                    collector.emit(value)
                }
            }
        })
    }
}
