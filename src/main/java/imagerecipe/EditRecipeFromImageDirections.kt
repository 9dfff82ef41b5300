package imagerecipe

import androidx.navigation.NavDirections
import app.recipe.details.RecipeDetailsDirections
import com.dalmedex.chefs.model.recipes.Recipe

/**
 * Forwards to RecipeDetailsDirections, so both screens reach the editor through the same action.
 */
object EditRecipeFromImageDirections {
    /** The recipe read from the pictures goes to the editor, as a new recipe when isNewRecipe is set. */
    fun actionToEditRecipe(recipe: Recipe, isNewRecipe: Boolean): NavDirections =
        RecipeDetailsDirections.actionToEditRecipe(recipe, isNewRecipe)
}
