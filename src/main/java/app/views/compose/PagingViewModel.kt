package app.views.compose

import androidx.lifecycle.ViewModel
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.PagingSource
import com.bratalia.pocketdols.aivoice.VoiceOrderItem
import kotlinx.coroutines.flow.Flow

/**
 * Pages the paged purchase lists (orders, shop items, AI voice orders): the screen sets the factory
 * that loads one page, then collects [pagingFlow].
 */
class PagingViewModel : ViewModel() {
    private var pagingSourceFactory: (suspend (PagingSource.LoadParams<Int>) -> PagingSource.LoadResult<Int, VoiceOrderItem>)? = null
    private var pagingSource: ServerConnector<VoiceOrderItem>? = null

    // The lambda is built here but calls createPagingSource later. createPagingSource reads
    // pagingSourceFactory at that moment, so the factory must be set before the flow asks for
    // a source.
    val pagingFlow: Flow<PagingData<VoiceOrderItem>> =
        Pager(PagingConfig(pageSize = 30, initialLoadSize = 30)) { createPagingSource() }.flow

    fun setPagingSourceFactory(factory: suspend (PagingSource.LoadParams<Int>) -> PagingSource.LoadResult<Int, VoiceOrderItem>) {
        pagingSourceFactory = factory
    }

    /**
     * Each call builds a new ServerConnector and replaces the stored one, so
     * invalidatePagingSource always targets the newest source.
     */
    private fun createPagingSource(): ServerConnector<VoiceOrderItem> =
        ServerConnector(pagingSourceFactory!!).also { pagingSource = it }

    /**
     * Does nothing until a source has been created.
     */
    fun invalidatePagingSource() {
        pagingSource?.invalidate()
    }
}
