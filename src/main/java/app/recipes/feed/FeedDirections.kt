/*
 * Builds the navigation directions that leave the feed screen. One direction carries a chosen
 * recipe to the details destination, and the other opens recipe search with no arguments. Callers
 * get either one as a NavDirections from the companion factories.
 */
package app.recipes.feed

import android.os.Bundle
import android.os.Parcelable
import com.dalmedex.chefs.R
import com.dalmedex.chefs.model.recipes.Recipe
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import java.io.Serializable

class FeedDirections private constructor() {
  private data class NavigateToRecipeDetails(
    val recipe: Recipe
  ) : NavDirections {
    override val actionId: Int = R.id.navigate_to_recipe_details


    override val arguments: Bundle get() {
      val result = Bundle()
      // The branch is chosen from Recipe's declared class, not from the runtime object, so every
      // call takes the same path. The recipe is stored under the key "recipe".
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
    fun actionNavigateToRecipeDetails(recipe: Recipe): NavDirections =
        NavigateToRecipeDetails(recipe)

    fun actionNavigateToSearchRecipes(): NavDirections =
        ActionOnlyNavDirections(R.id.navigate_to_search_recipes)
  }
}
