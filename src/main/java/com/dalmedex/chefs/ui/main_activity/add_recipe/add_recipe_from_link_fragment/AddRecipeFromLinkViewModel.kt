/*
 * Runs one link-to-recipe lookup at a time for the screen and exposes two LiveData values: a
 * loading flag and the last result. convert raises the flag on the calling thread, runs the use
 * case on the IO dispatcher, then posts the result before lowering the flag. clearResult resets
 * the result to null once the screen has handled it. The factory builds the view model with a use
 * case taken from ServiceLocator.
 */
package com.dalmedex.chefs.ui.main_activity.add_recipe.add_recipe_from_link_fragment

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.di.ServiceLocator
import app.query.RecipeLinkResult
import com.dalmedex.chefs.model.launch_strategy.WebsiteUrl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import usecase.GetLaunchStrategyUseCase

/** Reads a recipe from a web page; while it runs, isLoading is true. */
class AddRecipeFromLinkViewModel(private val getLaunchStrategyUseCase: GetLaunchStrategyUseCase) : ViewModel() {
    /**
     * Starts false, so the screen begins idle.
     */
    private val loading = MutableLiveData(false)
    private val linkResult = MutableLiveData<RecipeLinkResult?>()

    val isLoading: LiveData<Boolean> get() = loading
    val result: LiveData<RecipeLinkResult?> get() = linkResult

    fun convert(url: WebsiteUrl) {
        // Set with value, which requires the main thread, so convert must be called from there.
        loading.value = true
        viewModelScope.launch(Dispatchers.IO) {
            // postValue is needed off the main thread, and the result is posted before loading
            // turns false.
            linkResult.postValue(getLaunchStrategyUseCase.getLaunchStrategy(url))
            loading.postValue(false)
        }
    }

    /** Once the screen has acted on a result, it is not shown again. */
    fun clearResult() {
        // Also set with value, so this must be called on the main thread.
        linkResult.value = null
    }
}

class AddRecipeFromLinkViewModelFactory(private val context: Context) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Any other requested class falls through to the exception below.
        if (modelClass.isAssignableFrom(AddRecipeFromLinkViewModel::class.java))
            @Suppress("UNCHECKED_CAST")
            return AddRecipeFromLinkViewModel(ServiceLocator.getLaunchStrategyUseCase(context)) as T
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
