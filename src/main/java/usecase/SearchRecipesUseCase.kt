package usecase

import androidx.paging.PagingData
import app.auth.RecipeRepository
import com.dalmedex.chefs.model.recipes.Recipe
import com.dalmedex.chefs.model.search_recipes.SearchQuery
import kotlinx.coroutines.flow.Flow

class SearchRecipesUseCase(
    private val recipeRepository: RecipeRepository
) {
    /**
     * A paged flow over saved recipes that emits again as the local data or the query changes.
     */
    fun searchRecipes(query: String): Flow<PagingData<Recipe>> {
        return recipeRepository.searchSavedRecipes(query)
    }

    /** The app's public recipes and web recipes matching the query, paged. */
    operator fun invoke(query: SearchQuery) = recipeRepository.searchRecipes(query)
}
