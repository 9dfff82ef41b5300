/*
 * Builds the navigation actions that leave the own-recipes screen. One goes to recipe details and
 * carries the recipe as an argument; two carry no arguments and go to the feed and to adding a
 * recipe.
 */
package app.ownrecipes

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.dalmedex.chefs.R
import com.dalmedex.chefs.model.recipes.Recipe
import java.io.Serializable

class OwnRecipesFragmentDirections private constructor() {
  /**
   * Being a data class, two of these are equal when their recipes are equal.
   */
  private data class NavigateToRecipeDetails(
    val recipe: Recipe
  ) : NavDirections {
    override val actionId: Int = R.id.navigate_to_recipe_details

    override val arguments: Bundle
      @Suppress("CAST_NEVER_SUCCEEDS")
      get() {
        val result = Bundle()
        // The recipe goes under the key "recipe", stored as Parcelable if Recipe implements it,
        // else as Serializable. Otherwise reading arguments throws, and the check runs on every
        // read.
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
    fun navigateToRecipeDetails(recipe: Recipe): NavDirections =
        NavigateToRecipeDetails(recipe)

    fun navigateToRecipesFeed(): NavDirections =
        ActionOnlyNavDirections(R.id.navigate_to_recipes_feed)

    fun navigateToAddRecipe(): NavDirections =
        ActionOnlyNavDirections(R.id.navigate_to_add_recipe)
  }
}
