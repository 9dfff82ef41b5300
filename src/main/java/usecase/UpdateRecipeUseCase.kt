/*
 * Updates a recipe by giving the recipe repository both the old and new versions plus the current
 * username from the user repository, returning its Result unchanged.
 */
package usecase

import app.auth.RecipeRepository
import app.auth.UserRepository
import app.core.Result
import com.dalmedex.chefs.model.recipes.Recipe

class UpdateRecipeUseCase(
    private val recipeRepository: RecipeRepository,
    private val databaseRepository: UserRepository
) {
    suspend fun updateRecipe(oldRecipe: Recipe, newRecipe: Recipe): Result<Recipe> {
        return recipeRepository.updateRecipe(
            oldRecipe = oldRecipe,
            newRecipe = newRecipe,
            currentUserUsername = databaseRepository.getUsername()
        )
    }
}
