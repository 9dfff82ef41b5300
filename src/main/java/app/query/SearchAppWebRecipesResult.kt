/*
 * Groups two paged search result flows, app Recipe items and WebRecipe items, each paired with its
 * own InvalidateSourceWrapper for that source.
 */
package app.query

import com.dalmedex.chefs.model.recipes.Recipe
import androidx.paging.PagingData
import kotlinx.coroutines.flow.Flow

data class SearchAppWebRecipesResult(
    val searchAppRecipesResult: Flow<PagingData<Recipe>>,
    val searchWebRecipesResult: Flow<PagingData<WebRecipe>>,
    val invalidateAppRecipesSourceWrapper: InvalidateSourceWrapper,
    val invalidateWebRecipesSourceWrapper: InvalidateSourceWrapper,
)
