package app.recipes.feed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import k1.d_2
import k1.p0_2
import kotlinx.coroutines.flow.Flow
import usecase.ObserveRecipesWithAdsUseCase

class RecipesFeedViewModel(
    getRecipesFeed: ObserveRecipesWithAdsUseCase,
    tagFilter: String?
) : ViewModel() {

    /**
     * Paging data is cached in viewModelScope so it survives configuration changes and is not
     * re-queried per collector.
     */
    private val pages: Flow<p0_2<Any>> = d_2.a(getRecipesFeed.observeRecipesWithAds(tagFilter), viewModelScope)

    val pagingData: Flow<p0_2<Any>>
        get() = pages

}
