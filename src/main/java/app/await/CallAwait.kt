package app.await

import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.Call
import okhttp3.Response

/**
 * Call을 비동기로 실행하고 콜백 결과를 기다린다.
 * 같은 콜백이 코루틴 취소 알림도 받는다.
 */
suspend fun await(call: Call): Response =
    suspendCancellableCoroutine { cont ->
        val callback = MediaAdapter(call, cont)

        call.enqueue(callback)
        // Registered only after enqueue, so the handler always sees an enqueued call.
        cont.invokeOnCancellation(callback)
    }
