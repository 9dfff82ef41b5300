package app.search

/** One page of results and the key of the next page, null after the last one. */
data class PagedResult<V : Any, K : Any>(val items: List<V>, val nextKey: K?)
