package app.query

import com.dalmedex.chefs.model.recipes.Recipe
import androidx.paging.PagingData as Result
import kotlinx.coroutines.flow.Flow

/**
 * The wrapper invalidates the source feeding recipesResult.
 */
data class SearchIngredientsRecipesResult(
    val recipesResult: Flow<Result<Recipe>>,
    val invalidateSourceWrapper: InvalidateSourceWrapper,
)
