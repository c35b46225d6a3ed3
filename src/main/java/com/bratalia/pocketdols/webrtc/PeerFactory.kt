package com.bratalia.pocketdols.webrtc

import android.content.Context
import org.webrtc.PeerConnectionFactory

/** The media engine a call screen sets up once: its peer connection factory, made on initialize, disposed on release. */
class PeerFactory private constructor(val context: Context) {
    var factory: PeerConnectionFactory? = null
        private set

    fun initialize(options: Any?) {
        if (factory == null) {
            PeerConnectionFactory.initialize(options as? PeerConnectionFactory.InitializationOptions
                ?: PeerConnectionFactory.InitializationOptions.builder(context).createInitializationOptions())
            factory = PeerConnectionFactory.builder().createPeerConnectionFactory()
        }
    }

    fun release() {
        factory?.dispose()
        factory = null
    }

    companion object {
        fun create(context: Context) = PeerFactory(context)
    }
}
