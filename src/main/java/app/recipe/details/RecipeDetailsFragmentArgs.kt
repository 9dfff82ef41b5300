/*
 * Holds the arguments the recipe details screen receives and rebuilds them from a Bundle.
 * fromBundle requires a non-null "recipe" entry and throws when it is missing or null.
 * "isWebRecipe" falls back to false when absent.
 */
package app.recipe.details

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.dalmedex.chefs.model.recipes.Recipe
import java.io.Serializable

data class RecipeDetailsFragmentArgs(
  val recipe: Recipe, 
  val isWebRecipe: Boolean = false
) : NavArgs {
  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): RecipeDetailsFragmentArgs {
      // Uses this class's loader so a parcelled Recipe can be unmarshalled.
      bundle.classLoader = RecipeDetailsFragmentArgs::class.java.classLoader
      val __recipe : Recipe?
      if (bundle.containsKey("recipe")) {
        // Reading the recipe only proceeds if Recipe is Parcelable or Serializable. Any other type
        // throws before the value is touched.
        if (Parcelable::class.java.isAssignableFrom(Recipe::class.java) ||
            Serializable::class.java.isAssignableFrom(Recipe::class.java)) {
          __recipe = bundle.get("recipe") as Recipe?
        } else {
          throw UnsupportedOperationException(Recipe::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // A key that is present but holds null is rejected the same way as a missing key.
        if (__recipe == null) {
          throw IllegalArgumentException("Argument \"recipe\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"recipe\" is missing and does not have an android:defaultValue")
      }
      val __isWebRecipe : Boolean
      if (bundle.containsKey("isWebRecipe")) {
        __isWebRecipe = bundle.getBoolean("isWebRecipe")
      } else {
        // Matches the constructor default, so a bundle without this key gives false.
        __isWebRecipe = false
      }
      return RecipeDetailsFragmentArgs(__recipe, __isWebRecipe)
    }
  }
}
