/*
 * Works as a function that returns the LiveBroadcastViewModel for a store owner, which is resolved
 * on every call. A supplied factory lambda is wrapped in ViewModelFactory; a null one leaves the
 * provider's default factory.
 */
package com.bratalia.pocketdols.chat.videochat

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import live.broadcast.LiveBroadcastViewModel
import viewmodel.ViewModelFactory

class ViewModelProviderFactory(
    private val storeOwner: () -> ViewModelStoreOwner,
    private val factory: (() -> ViewModel)?
) : () -> ViewModel {

    override fun invoke(): ViewModel {
        val owner = storeOwner()
        val factory = factory
        if (factory == null) {
            // Repeated calls for the same owner return the instance already held in its store.
            return ViewModelProvider(owner).get(LiveBroadcastViewModel::class.java)
        } else {
            return ViewModelProvider(owner, ViewModelFactory(factory)).get<LiveBroadcastViewModel>(
                LiveBroadcastViewModel::class.java
            )
        }
    }

}
