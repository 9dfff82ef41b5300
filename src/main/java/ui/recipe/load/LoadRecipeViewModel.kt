/*
 * Loads a recipe for one fixed RecipeLink and exposes the use case's Result as LiveData for the
 * screen to observe.
 */
package ui.recipe.load

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import app.core.Result

import com.dalmedex.chefs.datasource.remote.model.RecipeLink
import com.dalmedex.chefs.model.recipes.Recipe

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import usecase.GetRecipeByLinkUseCase

class LoadRecipeViewModel(
    private val recipeLink: RecipeLink,
    private val getRemoteRecipe: GetRecipeByLinkUseCase
) : ViewModel() {

    private val _recipeResult: MutableLiveData<Result<Recipe>> = MutableLiveData()
    val recipeResult: LiveData<Result<Recipe>> get() = _recipeResult

    /**
     * Each call starts a new IO coroutine that is cancelled with the ViewModel. postValue is
     * required off the main thread. If calls overlap, the result that finishes last stays.
     */
    fun loadRecipe(): Job = viewModelScope.launch(Dispatchers.IO) {
        _recipeResult.postValue(getRemoteRecipe(recipeLink))
    }

}
