/*
 * Saves a recipe through the recipe repository under the current username, read from the user
 * repository at call time.
 */
package usecase

import app.auth.RecipeRepository
import app.auth.UserRepository
import app.core.Result
import com.dalmedex.chefs.model.recipes.Recipe

class SaveRecipeUseCase(
    private val recipeRepository: RecipeRepository,
    private val databaseRepository: UserRepository,
) {
    suspend fun saveRecipe(recipe: Recipe): Result<Recipe> {
        return recipeRepository.addRecipe(recipe, databaseRepository.getUsername())
    }
}
