package component

import androidx.lifecycle.ViewModel
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.PagingSource
import androidx.paging.PagingState
import log.Logger
import kotlinx.coroutines.flow.Flow

/**
 * Pages a feed list (ActArtistProfileJC's grid): the screen sets the loader that fetches one page
 * (its key is the cursor the loader returned for the page before; null for the first), then
 * collects the paging flow. refresh() reloads from the first page.
 */
class FeedPagingViewModel : ViewModel() {
    private var loader: (suspend (PagingSource.LoadParams<Int>) -> PagingSource.LoadResult<Int, Any>)? = null
    private var source: PagingSource<Int, Any>? = null

    // The loader is read when the flow asks for a source, so it must be set before collecting.
    private val pagingFlow: Flow<PagingData<Any>> =
        Pager(PagingConfig(pageSize = 30, initialLoadSize = 30)) { createSource(loader!!) }.flow

    /** A source over the loader; a failed load is logged and shown as the page's error. */
    private fun createSource(loadPage: suspend (PagingSource.LoadParams<Int>) -> PagingSource.LoadResult<Int, Any>) =
        object : PagingSource<Int, Any>() {
            override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Any> =
                try {
                    loadPage(params)
                } catch (e: Exception) {
                    Logger.d(e)
                    LoadResult.Error(e)
                }

            // A refresh starts again from the first page.
            override fun getRefreshKey(state: PagingState<Int, Any>): Int? = null
        }.also { source = it }

    fun getLoader() = loader

    fun setLoader(load: suspend (PagingSource.LoadParams<Int>) -> PagingSource.LoadResult<Int, Any>) {
        loader = load
    }

    fun getPagingFlow(): Flow<PagingData<Any>> = pagingFlow

    /** Does nothing until a source has been created. */
    fun refresh() {
        source?.invalidate()
    }
}
