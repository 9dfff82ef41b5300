package imagerecipe

import androidx.core.os.bundleOf
import androidx.navigation.NavDirections
import com.dalmedex.chefs.R
import com.dalmedex.chefs.model.recipes.Recipe

object EditRecipeFromImageDirections {
    /** The recipe read from the pictures goes to the editor, as a new recipe when eligible. */
    fun actionToEditRecipe(recipe: Recipe, eligible: Boolean): NavDirections = object : NavDirections {
        override val actionId = R.id.navigate_to_edit_recipe
        override val arguments get() = bundleOf("recipe" to recipe, "isNewRecipe" to eligible)
    }
}
