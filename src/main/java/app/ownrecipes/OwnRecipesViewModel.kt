/*
 * Supplies the own-recipes screen with paged recipes, switching between all recipes and search
 * results as the query changes. It also runs delete and share requests on the IO dispatcher.
 * Failures post their exception to error, and share details go to shareLink, for the screen to
 * observe and clear.
 */
package app.ownrecipes

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import app.core.Result
import com.dalmedex.chefs.model.network.ShareRecipeBundle
import com.dalmedex.chefs.model.recipes.Recipe
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import usecase.GetShareDetailsUseCase
import usecase.ObserveRecipesUseCase
import usecase.DeleteRecipesUseCase
import usecase.SearchRecipesUseCase

class OwnRecipesViewModel(
	getRecipes: ObserveRecipesUseCase,
	private val getFilteredRecipes: SearchRecipesUseCase,
	private val getSharableLink: GetShareDetailsUseCase,
	private val deleteRecipes: DeleteRecipesUseCase
): ViewModel() {

	private val searchQuery = MutableLiveData<String?>(null)
	/**
	 * Each new query value replaces the source. Null returns the shared allRecipes stream, and any
	 * other value starts a new search.
	 */
	private val searchResults: LiveData<PagingData<Recipe>> = searchQuery.switchMap {query -> searchRecipes(query) }
	/**
	 * Cached in viewModelScope, so re-observing reuses the loaded pages instead of loading them
	 * again.
	 */
	private val allRecipes: LiveData<PagingData<Recipe>> = getRecipes.observeRecipes().cachedIn(viewModelScope).asLiveData()
	private val error = MutableLiveData<Exception?>()
	private val shareLink = MutableLiveData<ShareRecipeBundle?>()

	fun getError() : LiveData<Exception?> {
		return error;
	}

	val recipes: LiveData<PagingData<Recipe>>
		get() = searchResults

	fun getShareLink() : LiveData<ShareRecipeBundle?> {
		return shareLink
	}

	private fun searchRecipes(query: String?): LiveData<PagingData<Recipe>> {
		return if(query == null) {
			allRecipes
		} else {
			getFilteredRecipes.searchRecipes(query).cachedIn(viewModelScope).asLiveData()
		}
	}

	/**
	 * Only failures are posted; a successful delete posts nothing here.
	 */
	fun deleteRecipes(toRemoveRecipes: List<Recipe>) = viewModelScope.launch(Dispatchers.IO) {
		val result = deleteRecipes.deleteRecipes(toRemoveRecipes)
		if(result is Result.Failure) {
			error.postValue(result.exception)
		}
	}

	fun getShareRecipeLink(recipe: Recipe) = viewModelScope.launch(Dispatchers.IO) {
		val result = getSharableLink.getShareDetails(recipe)
		if(result is Result.Failure) {
			error.postValue(result.exception)
		} else {
			// Any result that is not a Failure is treated as a Success.
			shareLink.postValue((result as Result.Success<ShareRecipeBundle>).data)
		}
	}


	fun hasSearchQuery(): Boolean {
		return searchQuery.value != null
	}

	/**
	 * postValue applies the change later on the main thread, so hasSearchQuery called right away
	 * can still return true.
	 */
	fun clearSearchQuery() {
		searchQuery.postValue(null)
	}

	fun clearError() {
		error.postValue(null)
	}

	fun clearShareLink() {
		shareLink.postValue(null)
	}


	var query: String?
		get() = searchQuery.value
		set(query) {
		// Blank text such as "  " becomes null, which brings back the full list.
		searchQuery.postValue(query?.ifBlank { null })
	}

}
