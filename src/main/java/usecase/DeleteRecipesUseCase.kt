package usecase

import app.auth.RecipeRepository
import app.auth.UserRepository
import app.core.Result
import com.dalmedex.chefs.model.recipes.Recipe

class DeleteRecipesUseCase(
    private val recipeRepository: RecipeRepository,
    private val databaseRepository: UserRepository
) {
    /**
     * Passes the list and the current username to deleteRecipes, and returns its Result as is.
     */
    fun deleteRecipes(recipes: List<Recipe>): Result<Unit> {
        // The username is read on each call, so deletion uses whoever is signed in at that moment.
        return recipeRepository.deleteRecipes(recipes, databaseRepository.getUsername())
    }
}
