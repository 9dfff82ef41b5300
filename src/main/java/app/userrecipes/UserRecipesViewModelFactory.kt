/*
 * Creates UserRecipesViewModel for one fixed user id, taking both use cases from ServiceLocator
 * with the given context.
 */
package app.userrecipes

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.di.ServiceLocator

class UserRecipesViewModelFactory(private val context: Context, private val userId: String) :
    ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Any class that UserRecipesViewModel can be assigned to passes this check, which makes
        // the unchecked cast to T hold; every other class reaches the exception below.
        if (modelClass.isAssignableFrom(UserRecipesViewModel::class.java)) {
            return UserRecipesViewModel(
                userId,
                ServiceLocator.observeUserRecipesUseCase(context),
                ServiceLocator.getUserShareDetailsUseCase(context)
            ) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
