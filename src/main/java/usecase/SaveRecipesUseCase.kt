package usecase

import app.auth.RecipeRepository
import app.auth.UserRepository
import app.core.Result
import com.dalmedex.chefs.model.recipes.Recipe

class SaveRecipesUseCase(
    private val recipeRepository: RecipeRepository,
    private val databaseRepository: UserRepository
) {
    /**
     * Passes the list and the current username to deleteRecipes2, and returns its Result as is.
     */
    fun saveRecipes(recipes: List<Recipe>): Result<Unit> {
        return recipeRepository.deleteRecipes(recipes, databaseRepository.getUsername())
    }
}
