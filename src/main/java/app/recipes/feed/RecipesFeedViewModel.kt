/*
 * Exposes the paged feed of recipes and ads for an optional tag filter. cachedIn keeps loaded
 * pages in viewModelScope, so later collectors reuse them instead of reloading.
 */
package app.recipes.feed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import kotlinx.coroutines.flow.Flow
import usecase.ObserveRecipesWithAdsUseCase

class RecipesFeedViewModel(
    getRecipesFeed: ObserveRecipesWithAdsUseCase,
    tagFilter: String?
) : ViewModel() {

    private val pages: Flow<PagingData<Any>> = getRecipesFeed.observeRecipesWithAds(tagFilter).cachedIn(viewModelScope)

    val pagingData: Flow<PagingData<Any>>
        get() = pages

}
