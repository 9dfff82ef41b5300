package imagerecipe

import androidx.navigation.NavDirections
import app.recipe.details.RecipeDetailsDirections
import com.dalmedex.chefs.model.recipes.Recipe

object EditRecipeFromImageDirections {
    /** The recipe read from the pictures goes to the editor, as a new recipe when eligible. */
    fun actionToEditRecipe(recipe: Recipe, eligible: Boolean): NavDirections =
        RecipeDetailsDirections.actionToEditRecipe(recipe, eligible)
}
