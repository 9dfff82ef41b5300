/*
 * Builds the navigation action to the recipe details screen, packing the Recipe into the action's
 * argument Bundle under the key "recipe".
 */
package ui.recipe.load

import android.os.Bundle
import android.os.Parcelable

import androidx.navigation.NavDirections

import com.dalmedex.chefs.R
import com.dalmedex.chefs.model.recipes.Recipe

import java.io.Serializable

class RecipeDirections {
    companion object {
        fun actionToRecipeDetails(recipe: Recipe): NavDirections = NavigateToRecipeDetails(recipe)
    }

    /**
     * This class is private, so callers get it only as NavDirections through
     * actionToRecipeDetails.
     */
    private data class NavigateToRecipeDetails(
        private val recipe: Recipe
    ) : NavDirections {

        override val actionId: Int = R.id.navigate_to_recipe_details

        /**
         * A new Bundle is built on every read. Parcelable is checked first, so a Recipe that is
         * both Parcelable and Serializable is stored as Parcelable. A Recipe that is neither makes
         * every read throw.
         */
        override val arguments: Bundle
            get() {
                val result = Bundle()
                if (Parcelable::class.java.isAssignableFrom(Recipe::class.java)) {
                    result.putParcelable("recipe", this.recipe as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(Recipe::class.java)) {
                    result.putSerializable("recipe", this.recipe as Serializable)
                } else {
                    throw UnsupportedOperationException(Recipe::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                return result
            }
    }
}
