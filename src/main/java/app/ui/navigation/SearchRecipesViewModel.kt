/*
 * Holds the search screen's state and paging streams: a text query behind app and web recipe
 * results, and an ingredient list behind ingredient results, all cached in viewModelScope. The use
 * cases receive the query objects once, at construction; later changes reach the results by
 * mutating those same objects and invalidating the matching paging source. Web recipe links are
 * resolved on an IO coroutine and reported through LiveData as a pair of the recipe and a success
 * or failure.
 */
package app.ui.navigation

import android.util.Patterns
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.cachedIn
import app.core.Result
import app.query.RecipeTags
import app.query.SearchCategoryTileModel
import app.query.WebRecipe
import com.dalmedex.chefs.model.recipes.Recipe
import com.dalmedex.chefs.model.search_recipes.SearchIngredientsQuery
import com.dalmedex.chefs.model.search_recipes.SearchQuery
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import usecase.GetLaunchStrategyUseCase
import usecase.SearchIngredientsRecipesUseCase
import usecase.SearchRecipesUseCase

class SearchRecipesViewModel(
    searchRecipes: SearchRecipesUseCase,
    private val searchIngredientsRecipes: SearchIngredientsRecipesUseCase,
    private val getRecipeFromLink: GetLaunchStrategyUseCase,
) : ViewModel() {

    /**
     * The same instance is handed to searchRecipes below, so updateQuery merges into it in place
     * with update instead of reassigning it.
     */
    private var query = SearchQuery()
    private val queryLiveData = MutableLiveData(query)
    private val sortFilters = RecipeTags.getAllTags().toList()
    /**
     * Lets repeated loadMore calls invalidate the web source only once; only updateQuery resets
     * it.
     */
    private var isLoadingMore = false

    private val searchResult = searchRecipes(query)
    private val recipes = searchResult.searchAppRecipesResult.cachedIn(viewModelScope)
    private val webRecipes = searchResult.searchWebRecipesResult.cachedIn(viewModelScope)
    private val webRecipeResults = MutableLiveData<Pair<WebRecipe, Result<Recipe>>?>()

    private val ingredientsQuery = SearchIngredientsQuery()
    /**
     * A different instance from ingredientsQuery: edits land here and are copied into
     * ingredientsQuery only by searchByIngredients.
     */
    private val ingredientsQueryLiveData = MutableLiveData(SearchIngredientsQuery())
    /**
     * These are vars because clearIngredients rebuilds both the result and its cached flow.
     */
    private var ingredientsResult = searchIngredientsRecipes(ingredientsQuery)
    private var ingredientRecipes = ingredientsResult.recipesResult.cachedIn(viewModelScope)

    private fun isValidUrl(url: String): Boolean {
        if (url.isBlank()) return false
        return Patterns.WEB_URL.matcher(url).matches()
    }

    /**
     * Only the app recipes source is invalidated here; the web source is invalidated through
     * loadMore.
     */
    fun updateQuery(query: SearchQuery) {
        this.query update query
        queryLiveData.postValue(this.query)
        isLoadingMore = false
        searchResult.invalidateAppRecipesSourceWrapper.source.invalidate()
    }

    fun addIngredient(text: String) {
        ingredientsQueryLiveData.value?.let {
            // The size check passes at 25 entries, so the list can reach 26; trimmed text is
            // compared, so " egg" is skipped when "egg" is present.
            if (it.ingredients.size <= 25 && !it.ingredients.contains(text.trim())) {
                it.ingredients.add(text.trim())
                ingredientsQueryLiveData.postValue(it)
            }
        }
    }

    fun removeIngredient(text: String) {
        ingredientsQueryLiveData.value?.let {
            // The text is not trimmed here, so it must match the stored trimmed entry exactly.
            it.ingredients.remove(text)
            ingredientsQueryLiveData.postValue(it)
        }
    }

    fun searchByIngredients() {
        ingredientsQueryLiveData.value?.let {
            // Copies the list, so later edits through the LiveData do not reach the search until
            // the next call.
            ingredientsQuery.ingredients = it.ingredients.toMutableList()
        }
        ingredientsResult.invalidateSourceWrapper.source.invalidate()
    }

    /**
     * A new cached flow replaces the old one, so observers must call getIngredientRecipes again to
     * receive it.
     */
    fun clearIngredients() {
        ingredientsQueryLiveData.postValue(SearchIngredientsQuery())
        ingredientsQuery.ingredients = mutableListOf()
        ingredientsResult = searchIngredientsRecipes(ingredientsQuery)
        ingredientRecipes = ingredientsResult.recipesResult.cachedIn(viewModelScope)
    }

    fun loadMore() {
        if (!isLoadingMore) {
            isLoadingMore = true
            searchResult.invalidateWebRecipesSourceWrapper.source.invalidate()
        }
    }

    fun isLoadingMore() = isLoadingMore
    fun getQuery(): LiveData<SearchQuery> = queryLiveData
    fun getSortFilters(): List<Pair<String, SearchCategoryTileModel>> = sortFilters

    /**
     * A blank or non-matching URL, an error from the use case or a null recipe each post a Failure
     * with a bare Exception; postValue is used because this runs on the IO dispatcher.
     */
    fun fetchRecipeFromWeb(webRecipe: WebRecipe) = viewModelScope.launch(Dispatchers.IO) {
        if (!isValidUrl(webRecipe.websiteUrl.url)) {
            webRecipeResults.postValue(Pair(webRecipe, Result.Failure(Exception())))
        } else {
            val linkResult = getRecipeFromLink.getLaunchStrategy(webRecipe.websiteUrl)
            val recipe = linkResult.recipe
            when {
                linkResult.error != null || recipe == null ->
                    webRecipeResults.postValue(Pair(webRecipe, Result.Failure(Exception())))
                else -> {
                    webRecipeResults.postValue(
                        Pair(
                            webRecipe,
                            Result.Success(recipe)
                        )
                    )
                }
            }
        }
    }

    fun getWebRecipeResultsLive(): LiveData<Pair<WebRecipe, Result<Recipe>>?> = webRecipeResults
    fun getRecipes() = recipes
    fun getIngredientsQuery(): LiveData<SearchIngredientsQuery> = ingredientsQueryLiveData
    fun getIngredientRecipes() = ingredientRecipes
    fun getWebRecipes() = webRecipes
    /**
     * True only for a non-blank query that differs from the current one by SearchQuery equality.
     */
    fun isNewQuery(query: SearchQuery) = !query.isBlank() && this.query != query
    /**
     * Posting null lets observers tell that no fetch result is waiting.
     */
    fun clearWebResults() = webRecipeResults.postValue(null)

}
