/*
 * Builds AddRecipeImageViewModel from a context. It hands the view model the context's content
 * resolver and the block-extraction use case that ServiceLocator gives for that context.
 */
package imagerecipe

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.di.ServiceLocator

class AddRecipeImageViewModelFactory(private val context: Context) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(AddRecipeImageViewModel::class.java))
            @Suppress("UNCHECKED_CAST")
            return AddRecipeImageViewModel(
                context.contentResolver,
                ServiceLocator.extractRecipeBlocksUseCase(context)
            ) as T
        // Any class that AddRecipeImageViewModel cannot be assigned to ends up here.
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
