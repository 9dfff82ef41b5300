/*
 * Creates LoadRecipeViewModel with the given RecipeLink and a use case obtained from
 * ServiceLocator through the context.
 */
package ui.recipe.load

import android.content.Context

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.dalmedex.chefs.datasource.remote.model.RecipeLink

import app.di.ServiceLocator

class LoadRecipeViewModelFactory(
    private val context: Context,
    private val recipeLink: RecipeLink
) : ViewModelProvider.Factory {

    /**
     * isAssignableFrom also accepts a request for a supertype such as ViewModel. Any other class
     * throws.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        if (modelClass.isAssignableFrom(LoadRecipeViewModel::class.java)) {
            LoadRecipeViewModel(recipeLink, ServiceLocator.provideGetRecipeByLinkUseCase(context)) as T
        } else {
            throw IllegalArgumentException("Unknown ViewModel class")
        }

}
