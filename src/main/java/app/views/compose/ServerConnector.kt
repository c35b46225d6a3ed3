package app.views.compose

import androidx.paging.PagingSource
import androidx.paging.PagingState
import log.Logger

class ServerConnector(
    private val onConnect: suspend (params: PagingSource.LoadParams<Int>) -> PagingSource.LoadResult<Int, Any>
) : PagingSource<Int, Any>() {
    override suspend fun load(params: PagingSource.LoadParams<Int>): PagingSource.LoadResult<Int, Any> {
        return try {
            onConnect(params)
        } catch (e: Exception) {
            Logger.d(e)
            // Any exception from onConnect is logged and returned as a result instead of
            // propagating.
            return PagingSource.LoadResult.Error(e)
        }
    }

    override fun getRefreshKey(state: PagingState<Int, Any>): Int? {
        Logger.f("DEV7001_TEST_getRefreshKey")
        return null
    }
}
