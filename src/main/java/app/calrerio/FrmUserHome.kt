package app.calrerio

import com.bratalia.pocketdols.utils.eventbus.SharedBus
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class FrmUserHome {
    private class LiveLinkRoutine(private val host: FrmUserHome) {
        suspend fun run() {
            val source = SharedBus.events()
            // The type filter must run before the cast stage; reversed, any non-Push event would
            // throw ClassCastException in PushCastFilter or LiveLinkHandler.
            PushCastCollector(PushFilterCollector(source)).collect(LiveLinkHandler(host))
        }
    }

    private class PushFilterCollector(
        private val source: Flow<Any?>,
    ) : Flow<Any?> {
        override suspend fun collect(collector: FlowCollector<Any?>) {
            source.collect(PushTypeFilter(collector))
        }
    }

    private class PushTypeFilter(
        private val collector: FlowCollector<Any?>,
    ) : FlowCollector<Any?> {
        override suspend fun emit(value: Any?) {
            // Events of other types are dropped silently, so every value passed on is a
            // SharedBus.Push.
            if (value !is SharedBus.Push) return
            collector.emit(value)
        }
    }

    private class PushCastCollector(
        private val source: Flow<Any?>,
    ) : Flow<Any?> {
        override suspend fun collect(collector: FlowCollector<Any?>) {
            source.collect(PushCastFilter(collector))
        }
    }

    private class PushCastFilter(
        private val collector: FlowCollector<Any?>,
    ) : FlowCollector<Any?> {
        override suspend fun emit(value: Any?) {
            collector.emit(value as SharedBus.Push)
        }
    }

    private class LiveLinkHandler(
        private val host: FrmUserHome,
    ) : FlowCollector<Any?> {
        override suspend fun emit(value: Any?) {
            val push = value as SharedBus.Push
            // A null link counts as no match, so only links starting with this prefix trigger the
            // login check.
            if (push.link()?.startsWith("exampleapp://live") == true)
                host.checkLoginAndLoad()
        }
    }

    private class PushCollectRoutine(private val host: FrmUserHome) {
        suspend fun run() {
            PushFlowCollector(NoticeFlow(SharedBus.events())).collect(PushEventHandler(host))
        }
    }

    private class PushFlowCollector(
        private val source: Flow<Any?>,
    ) : Flow<Any?> {
        override suspend fun collect(collector: FlowCollector<Any?>) {
            source.collect(NoticeCollector(collector))
        }
    }

    private class PushEventHandler(
        private val host: FrmUserHome,
    ) : FlowCollector<Any?> {
        override suspend fun emit(value: Any?) {
            // Every value reaching this handler is cast, so any type other than
            // SharedBus.MediaAdapter throws ClassCastException.
            val event = value as SharedBus.MediaAdapter
            host.setNotificationFlag(event.flag())
        }
    }
}
