package app.recipe.details

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.di.ServiceLocator
import com.dalmedex.chefs.model.recipes.Recipe

/**
 * Builds the details view model of the recipe_details_navigation graph. The dialogs of that graph
 * pass only the context: they get the model the details screen already made.
 */
class RecipeViewModelFactory(
    private val context: Context,
    private val recipe: Recipe? = null,
    private val isWebRecipe: Boolean = false
) : ViewModelProvider.Factory {

    @Suppress("unchecked_cast")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // With no recipe this throws, so a context-only factory works only when the details screen
        // has already made the model.
        if (recipe == null || !modelClass.isAssignableFrom(RecipeDetailsViewModel::class.java)) {
            throw IllegalArgumentException("Unknown ViewModel class")
        }
        // All use cases come from ServiceLocator with the same context, in the order the
        // RecipeDetailsViewModel constructor takes them.
        return RecipeDetailsViewModel(
            recipe,
            isWebRecipe,
            ServiceLocator.provideGetShareDetailsUseCase(context),
            ServiceLocator.saveRecipeUseCase(context),
            ServiceLocator.updateRecipeUseCase(context),
            ServiceLocator.syncRecipeUseCase(context),
            ServiceLocator.provideDeleteRecipesUseCase(context),
            ServiceLocator.getLogMessageUseCase(context),
            ServiceLocator.recordAnalyticsEventUseCase(context)
        ) as T
    }
}
