/*
 * Builds the direction that opens a recipe's details from the details screen itself. The recipe is
 * packed into a Bundle under the key "recipe" as a Parcelable or a Serializable, whichever
 * Recipe's class implements.
 */
package app.recipes.feed

import android.os.Bundle
import android.os.Parcelable
import com.dalmedex.chefs.R
import com.dalmedex.chefs.model.recipes.Recipe
import androidx.navigation.NavDirections
import java.io.Serializable

class RecipeDetailsDirections private constructor() {
  private data class NavigateToRecipeDetails(
    val recipe: Recipe
  ) : NavDirections {
    override val actionId: Int = R.id.navigate_to_recipe_details


    override val arguments: Bundle get() {
      val result = Bundle()
      if (Parcelable::class.java.isAssignableFrom(Recipe::class.java)) {
        result.putParcelable("recipe", this.recipe as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(Recipe::class.java)) {
        result.putSerializable("recipe", this.recipe as Serializable)
      } else {
        // This is reached only when Recipe implements neither interface. Because the check is on
        // the class, it would then throw on every call, not just for one recipe.
        throw UnsupportedOperationException(Recipe::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      return result
    }
  }

  companion object {
    fun actionNavigateToRecipeDetails(recipe: Recipe): NavDirections =
        NavigateToRecipeDetails(recipe)
  }
}
