/*
 * Wraps a Recipe in a navigation action to the recipe details screen. The only way to create it is
 * through the companion factory. The Recipe is carried in the arguments Bundle under the key
 * "recipe".
 */
package app.ui.navigation

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.dalmedex.chefs.R
import com.dalmedex.chefs.model.recipes.Recipe
import java.io.Serializable

class RecipeDetailsDirections private constructor() {
    private data class NavigateToRecipeDetails(
        val recipe: Recipe
    ) : NavDirections {
        override val actionId: Int = R.id.navigate_to_recipe_details

        override val arguments: Bundle
            @Suppress("UNCHECKED_CAST")
            get() {
                val result = Bundle()
                // The checks test the Recipe class rather than the instance, so the branch taken
                // is the same for every call. Parcelable is preferred over Serializable. If Recipe
                // implements neither, reading arguments throws each time, not when the action is
                // built.
                if (Parcelable::class.java.isAssignableFrom(Recipe::class.java)) {
                    result.putParcelable("recipe", this.recipe as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(Recipe::class.java)) {
                    result.putSerializable("recipe", this.recipe as Serializable)
                } else {
                    throw UnsupportedOperationException(Recipe::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                return result
            }
    }

    companion object {
        fun toRecipeDetails(recipe: Recipe): NavDirections = NavigateToRecipeDetails(recipe)
    }
}
