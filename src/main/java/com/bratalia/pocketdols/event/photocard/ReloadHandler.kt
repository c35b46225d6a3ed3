package com.bratalia.pocketdols.event.photocard

import event.SharedBus

import kotlinx.coroutines.flow.FlowCollector

// Reloads the events and best cards after a login.
class ReloadHandler(private val jc: ActPhotoCardMainJC) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // Null passes this nullable cast; any other non-Login value throws before anything
        // reloads.
        val login = value as SharedBus.Login?
        ActPhotoCardMainJC.reloadEvents(jc)
        ActPhotoCardMainJC.reloadBestCards(jc)
    }

}
