/*
 * Builds EditRecipeViewModel instances, pulling the save and update use cases from ServiceLocator
 * with the given context.
 */
package app.editrecipe

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.di.ServiceLocator
import com.dalmedex.chefs.model.recipes.Recipe

class EditRecipeViewModelFactory(
    private val context: Context,
    private val isNewRecipe: Boolean = false,
    private val recipe: Recipe? = null
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(EditRecipeViewModel::class.java))
            // A null recipe forces new-recipe mode with an empty Recipe(). A new recipe is passed
            // as is, and an existing one is deep-copied.
            return EditRecipeViewModel(
                isNewRecipe || recipe == null,
                if (isNewRecipe || recipe == null) recipe?: Recipe() else recipe.deepCopy(),
                ServiceLocator.saveRecipeUseCase(context),
                ServiceLocator.updateRecipeUseCase(context)
            ) as T
        // Requests for any other ViewModel class are rejected.
        throw IllegalArgumentException("Unknown ViewModel class")
    }

}
