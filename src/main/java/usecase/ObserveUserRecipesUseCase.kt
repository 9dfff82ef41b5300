/*
 * Exposes one user's recipes, selected by userId, as a paged Flow supplied by the recipe
 * repository.
 */
package usecase

import androidx.paging.PagingData
import app.auth.RecipeRepository
import com.dalmedex.chefs.model.recipes.Recipe
import kotlinx.coroutines.flow.Flow

class ObserveUserRecipesUseCase(
    private val recipeRepository: RecipeRepository
) {
    fun observeUserRecipes(userId: String): Flow<PagingData<Recipe>> {
        return recipeRepository.getUserRecipes(userId)
    }
}
