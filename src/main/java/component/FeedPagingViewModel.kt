package component

import androidx.lifecycle.ViewModel
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.PagingSource
import app.views.compose.ServerConnector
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

    /** A source over the loader (a failed load is logged and shown as the page's error). */
    private fun createSource(loadPage: suspend (PagingSource.LoadParams<Int>) -> PagingSource.LoadResult<Int, Any>) =
        ServerConnector(loadPage).also { source = it }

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
