/*
 * Resolves a website URL into a RecipeLinkResult by asking the recipe repository to fetch the web
 * recipe.
 */
package usecase

import app.auth.RecipeRepository
import app.query.RecipeLinkResult
import com.dalmedex.chefs.model.launch_strategy.WebsiteUrl

class GetLaunchStrategyUseCase(
    private val recipeRepository: RecipeRepository
) {
    fun getLaunchStrategy(url: WebsiteUrl): RecipeLinkResult {
        return recipeRepository.fetchWebRecipe(url)
    }
}
