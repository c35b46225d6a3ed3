package app.views.compose

import log.Logger
import o3.D_2
import o3.E_2

class ServerConnector(private val onConnect: suspend (params: D_2.a_2) -> D_2.b_2) : D_2() {
    override suspend fun e(params: D_2.a_2): D_2.b_2 {
        return try {
            onConnect(params)
        } catch (e: Exception) {
            Logger.d(e)
            // Any exception from onConnect is logged and returned as a result instead of
            // propagating.
            return D_2.b_2.a_2(e)
        }
    }

    override fun c(state: E_2): Int? {
        Logger.f("DEV7001_TEST_getRefreshKey")
        return null
    }
}
