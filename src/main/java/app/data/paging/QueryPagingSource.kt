package app.data.paging

import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.core.Result
import app.search.PagedResult
import com.dalmedex.chefs.model.search_recipes.Query
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Pages the results of a search query. A blank query shows nothing; paging stops after maxItems.
 * The query is read at each load, so a screen edits it in place and invalidates the source.
 */
class QueryPagingSource<Q : Query, K : Any, V : Any>(
    private val query: Q,
    private val fetch: (Q, Int, K?) -> Result<PagedResult<V, K>>,
    private val maxItems: Int = Int.MAX_VALUE,
) : PagingSource<K, V>() {
    /**
     * A running total across loads of this one source; a source made after invalidation starts
     * again from 0.
     */
    private var itemsLoaded = 0

    override suspend fun load(params: LoadParams<K>): LoadResult<K, V> = withContext(Dispatchers.IO) {
        // A blank query makes no fetch, and the empty page carries no keys, so paging ends at
        // once.
        if (query.isBlank()) return@withContext LoadResult.Page(emptyList(), null, null)
        when (val result = fetch(query, params.loadSize, params.key)) {
            is Result.Failure -> LoadResult.Error(result.exception)
            is Result.Success -> {
                itemsLoaded += result.data.items.size
                // The previous key is always null, so paging only moves forward. For example, with
                // maxItems 50 and pages of 20, loading the third page brings the total to 60 and
                // stops paging, and the extra 10 items are kept.
                LoadResult.Page(result.data.items, null, if (itemsLoaded >= maxItems) null else result.data.nextKey)
            }
        }
    }

    /**
     * Null makes every refresh restart from the first page.
     */
    override fun getRefreshKey(state: PagingState<K, V>): K? = null
}
