/*
 * Wraps a suspend lambda as a Paging source: load delegates to onConnect, logs any thrown
 * Exception and returns it as LoadResult.Error.
 */
package app.views.compose

import androidx.paging.PagingSource
import androidx.paging.PagingState
import log.Logger

class ServerConnector<T : Any>(
    private val onConnect: suspend (params: PagingSource.LoadParams<Int>) -> PagingSource.LoadResult<Int, T>
) : PagingSource<Int, T>() {
    override suspend fun load(params: PagingSource.LoadParams<Int>): PagingSource.LoadResult<Int, T> {
        return try {
            onConnect(params)
        } catch (e: Exception) {
            Logger.d(e)
            return PagingSource.LoadResult.Error(e)
        }
    }

    /**
     * Returning null means refreshes are not keyed from the current paging state.
     */
    override fun getRefreshKey(state: PagingState<Int, T>): Int? {
        Logger.debug("DEV7001_TEST_getRefreshKey")
        return null
    }
}
