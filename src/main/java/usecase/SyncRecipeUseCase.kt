/*
 * Syncs a recipe through the recipe repository, passing the current username read from the user
 * repository on each call.
 */
package usecase

import app.auth.RecipeRepository
import app.auth.UserRepository
import app.core.Result
import com.dalmedex.chefs.model.recipes.Recipe

class SyncRecipeUseCase(
    private val recipeRepository: RecipeRepository,
    private val databaseRepository: UserRepository,
) {
    suspend fun syncRecipe(recipe: Recipe): Result<Recipe> {
        return recipeRepository.syncRecipe(recipe, databaseRepository.getUsername())
    }
}
