package addrecipe

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.dalmedex.chefs.R

/** The add-recipe dialog's two ways on: a new recipe typed in, or a recipe made of a web page. */
object RecipeNavigation {
    fun actionAddManually(overwriteChefsNote: Boolean): NavDirections = object : NavDirections {
        override val actionId: Int = R.id.navigate_to_edit_recipe
        override val arguments: Bundle get() = bundleOf("isNewRecipe" to overwriteChefsNote)
    }

    fun actionAddFromLink(): NavDirections = ActionOnlyNavDirections(R.id.navigate_to_add_recipe_from_link)
}
