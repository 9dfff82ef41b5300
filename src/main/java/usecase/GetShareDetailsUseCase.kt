package usecase

import app.auth.RecipeRepository
import app.auth.UserRepository
import com.dalmedex.chefs.model.network.ShareRecipeBundle
import app.core.Result
import com.dalmedex.chefs.model.recipes.Recipe

class GetShareDetailsUseCase(
    private val recipeRepository: RecipeRepository,
    private val databaseRepository: UserRepository,
) {
    /**
     * Share details depend on the current username, and a ShareRecipeBundle is returned inside Result.
     */
    fun getShareDetails(recipe: Recipe): Result<ShareRecipeBundle> {
        // The username is read on each call, so the share details follow whoever is signed in now.
        return recipeRepository.getShareDetails(recipe, databaseRepository.getUsername())
    }
}
