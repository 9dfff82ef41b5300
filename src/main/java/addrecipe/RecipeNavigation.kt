package addrecipe

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import app.recipe.details.RecipeDetailsDirections
import com.dalmedex.chefs.R

/** The add-recipe dialog's two ways on: a new recipe typed in, or a recipe made of a web page. */
object RecipeNavigation {
    /**
     * isNewRecipe is passed to the edit screen unchanged as its navigation argument.
     */
    fun actionAddManually(isNewRecipe: Boolean): NavDirections =
        RecipeDetailsDirections.actionToEditRecipe(isNewRecipe = isNewRecipe)

    /**
     * This action takes no arguments, so the action id alone is enough.
     */
    fun actionAddFromLink(): NavDirections = ActionOnlyNavDirections(R.id.navigate_to_add_recipe_from_link)
}
