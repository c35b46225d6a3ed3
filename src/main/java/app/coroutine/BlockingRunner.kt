package app.coroutine

import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.channels.ChannelResult
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.runBlocking

object BlockingRunner {
	// Tries a non-suspending send first and only blocks the thread when that attempt fails
	@OptIn(InternalCoroutinesApi::class)
	fun <E> runSuspending(channel: SendChannel<E>, element: E): ChannelResult<Unit> {
		val attempt = channel.trySend(element)
		if (!attempt.isFailure) {
			return ChannelResult.success(Unit)
		}
		// If trySend fails, the thread blocks until send completes; a closed channel's exception
		// becomes a closed result.
		return runBlocking {
			val result = runCatching { channel.send(element) }
			if (result.isSuccess) ChannelResult.success(Unit) else ChannelResult.closed(result.exceptionOrNull())
		}
	}
}
