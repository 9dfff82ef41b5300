package usecase

import app.auth.RecipeRepository
import app.query.SearchIngredientsRecipesResult
import com.dalmedex.chefs.model.search_recipes.SearchIngredientsQuery

class SearchIngredientsRecipesUseCase(
    private val recipeRepository: RecipeRepository
) {
    /**
     * The app's public recipes holding any of the query's ingredients, paged.
     */
    operator fun invoke(query: SearchIngredientsQuery): SearchIngredientsRecipesResult {
        // The query is forwarded unchanged; paging happens in the flows of the returned result.
        return recipeRepository.searchByIngredients(query)
    }
}
