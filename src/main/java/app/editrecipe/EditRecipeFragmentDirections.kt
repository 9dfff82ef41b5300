/*
 * Builds the navigation actions that leave the edit-recipe screen. Four actions take no arguments
 * and map straight to their destination ids through ActionOnlyNavDirections. The recipe-details
 * action wraps a Recipe and packs it into a Bundle under the "recipe" key when the navigation
 * component reads its arguments. The class can't be instantiated, so callers use the companion
 * functions only.
 */
package app.editrecipe

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.dalmedex.chefs.R
import com.dalmedex.chefs.model.recipes.Recipe
import java.io.Serializable

class EditRecipeFragmentDirections private constructor() {
    private data class NavigateToRecipeDetails(
        val recipe: Recipe
    ) : NavDirections {
        override val actionId: Int = R.id.navigate_to_recipe_details

        /**
         * A new Bundle is built on every read of this property, not cached.
         */
        override val arguments: Bundle
            @Suppress("CAST_NEVER_SUCCEEDS")
            get() {
                val result = Bundle()
                // Parcelable is checked before Serializable, so a Recipe implementing both is
                // stored as a Parcelable. If it implements neither, every read of arguments
                // throws.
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

    companion object {
        fun actionToSetRecipeTime() : NavDirections =
            ActionOnlyNavDirections(R.id.navigate_to_set_recipe_time)

        fun actionToSetRecipePortions() : NavDirections =
            ActionOnlyNavDirections(R.id.navigate_to_set_recipe_portions)

        fun actionToSetRecipeSource() : NavDirections =
            ActionOnlyNavDirections(R.id.navigate_to_set_recipe_source)

        fun actionToSetRecipeTags() : NavDirections =
            ActionOnlyNavDirections(R.id.navigate_to_set_recipe_tags)

        fun actionToRecipeDetails(recipe: Recipe): NavDirections = NavigateToRecipeDetails(recipe)
    }
}
