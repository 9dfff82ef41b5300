/*
 * Exposes the saved recipes as a paged Flow taken from the recipe repository; collectors receive
 * PagingData updates.
 */
package usecase

import androidx.paging.PagingData
import app.auth.RecipeRepository
import com.dalmedex.chefs.model.recipes.Recipe
import kotlinx.coroutines.flow.Flow

class ObserveRecipesUseCase(
    private val recipeRepository: RecipeRepository
) {
    fun observeRecipes(): Flow<PagingData<Recipe>> {
        return recipeRepository.getSavedRecipes()
    }
}
