/*
 * Fetches a recipe for a RecipeLink through the recipe repository; invoke is a shorthand that
 * calls getRecipeByLink with the same argument.
 */
package usecase

import app.auth.RecipeRepository
import app.core.Result
import com.dalmedex.chefs.datasource.remote.model.RecipeLink
import com.dalmedex.chefs.model.recipes.Recipe

class GetRecipeByLinkUseCase(
    private val recipeRepository: RecipeRepository
) {
    fun getRecipeByLink(recipeLink: RecipeLink): Result<Recipe> {
        return recipeRepository.fetchRecipeByLink(recipeLink)
    }

    operator fun invoke(recipeLink: RecipeLink) = getRecipeByLink(recipeLink)
}
