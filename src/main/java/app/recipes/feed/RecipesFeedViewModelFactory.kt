/*
 * Creates RecipesFeedViewModel with the use case from ServiceLocator and an optional tag filter.
 * The default null passes no filter.
 */
package app.recipes.feed

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.di.ServiceLocator

class RecipesFeedViewModelFactory(
    private val context: Context,
    private val tagFilter: String? = null
) : ViewModelProvider.Factory {

    @Suppress("unchecked_cast")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Any class that RecipesFeedViewModel cannot be assigned to is rejected. This is what
        // keeps the unchecked cast below valid.
        if (!modelClass.isAssignableFrom(RecipesFeedViewModel::class.java)) {
            throw IllegalArgumentException("Unknown ViewModel class")
        }
        return RecipesFeedViewModel(ServiceLocator.observeRecipesWithAdsUseCase(context), tagFilter) as T
    }
}
