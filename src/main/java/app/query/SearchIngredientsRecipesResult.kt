/*
 * Pairs one paged Recipe flow with the InvalidateSourceWrapper tied to its source.
 */
package app.query

import com.dalmedex.chefs.model.recipes.Recipe
import androidx.paging.PagingData
import kotlinx.coroutines.flow.Flow

data class SearchIngredientsRecipesResult(
    val recipesResult: Flow<PagingData<Recipe>>,
    val invalidateSourceWrapper: InvalidateSourceWrapper,
)
