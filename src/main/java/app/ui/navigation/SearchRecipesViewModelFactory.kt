/*
 * Builds SearchRecipesViewModel with its three use cases from ServiceLocator using the given
 * context, and throws IllegalArgumentException for any other class.
 */
package app.ui.navigation

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.di.ServiceLocator

class SearchRecipesViewModelFactory(private val context: Context) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        when {
            // Also matches when modelClass is a supertype of SearchRecipesViewModel; the cast to T
            // is unchecked.
            modelClass.isAssignableFrom(SearchRecipesViewModel::class.java) -> return SearchRecipesViewModel(
                ServiceLocator.searchRecipesUseCase(context),
                ServiceLocator.searchIngredientsRecipesUseCase(context),
                ServiceLocator.getLaunchStrategyUseCase(context),
            ) as T
            else -> {
                throw IllegalArgumentException("Unknown ViewModel class")
            }
        }
    }

}
