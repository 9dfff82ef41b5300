/*
 * Loads recipe feed pages for the Paging library on the IO dispatcher and interleaves ad pages
 * with the recipes. Ad pages come from a list seeded by the ad config and grown by its factory on
 * demand. pageIndex and itemsLoaded persist across loads, so ad placement continues where the
 * previous page stopped. Loading ends once maxItems recipes have been counted or the backend gives
 * no next key.
 */
package recipes.feed

import androidx.paging.PagingSource
import androidx.paging.PagingSource.LoadParams
import androidx.paging.PagingSource.LoadResult
import androidx.paging.PagingState
import app.ads.AdConfig
import com.dalmedex.chefs.model.ads.Ad as AdPage
import app.core.AppLogger
import app.core.Result
import com.dalmedex.chefs.model.Language
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RecipesFeedPagingSource(
    private val fetchTaggedFeed: (Set<Language>, String?, Int, Int?) -> Result<RecipesFeedPage>,
    private val maxItems: Int,
    private val tagFilter: String?,
    private val getLanguagePreferences: () -> Set<Language>,
    private val adConfig: AdConfig,
) : PagingSource<Int, Any>() {
    /**
     * Ad pages are reused by index; an index past the end of this list creates a new page and
     * appends it.
     */
    private val adItems =
        (adConfig.initialAds()).toMutableList()
    private var pageIndex = 0
    private var itemsLoaded = 0

    // Takes the ad page at the current index and attaches the following adsPerPage pages to it
    private fun nextAdPage(): AdPage {
        val page = adPageAt(pageIndex)
        // With adsPerPage 2 and pageIndex 0, the page at 0 collects pages 1 and 2, and pageIndex
        // advances past all three.
        for (i in 1 until adConfig.adsPerPage() + 1) {
            val item = adPageAt(pageIndex + i)
            page.ads.add(item)
        }
        pageIndex += adConfig.adsPerPage() + 1
        return page
    }

    private fun adPageAt(index: Int): AdPage =
        if (index in 0..(adItems.lastIndex)) {
            adItems[index]
        } else {
            adConfig.adPageFactory().createPage().also { adItems.add(it) }
        }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Any> =
        withContext(Dispatchers.IO) {
            try {
                val result =
                    fetchTaggedFeed(
                        getLanguagePreferences(),
                        tagFilter,
                        params.loadSize,
                        params.key,
                    )
                // A failed fetch is rethrown so that the catch below logs it and turns it into
                // LoadResult.Error.
                if (result is Result.Failure) {
                    throw result.exception
                }
                val items = ArrayList<Any>()
                val response = (result as Result.Success<RecipesFeedPage>).data
                // An ad page goes in at firstAdPosition and then after every adInterval recipes
                for (recipe in response.recipes) {
                    // With firstAdPosition 3 and adInterval 5, an ad page goes in before the
                    // recipe when itemsLoaded is 3, 8, 13 and so on; the two conditions never both
                    // hold.
                    if (itemsLoaded == adConfig.firstAdPosition()) {
                        items.add(nextAdPage())
                    }
                    if (itemsLoaded > adConfig.firstAdPosition() &&
                        (itemsLoaded - (adConfig.firstAdPosition())) % adConfig.adInterval() == 0
                    ) {
                        items.add(nextAdPage())
                    }
                    items.add(recipe)
                    itemsLoaded++
                }
                // Only appending is supported: there is no previous key, and the next key is
                // dropped once itemsLoaded reaches maxItems, even if the backend offers more.
                LoadResult.Page(
                    data = items,
                    prevKey = null,
                    nextKey = if (itemsLoaded >= maxItems) null else response.nextPageKey,
                )
            } catch (e: Exception) {
                AppLogger.instance.logError(AppLogger.LogTag.AMPLIFY, "RecipesFeedPagingSource.load()", e)
                LoadResult.Error(e)
            }
        }

    /**
     * Returning null makes a refresh load from the pager's initial key rather than near the
     * current position.
     */
    override fun getRefreshKey(state: PagingState<Int, Any>): Int? = null
}
