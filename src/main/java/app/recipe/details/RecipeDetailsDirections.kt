/*
 * Builds the NavDirections for the four navigation actions that leave the recipe details screen.
 * The constructor and the two argument-carrying direction classes are private, so callers can only
 * get directions through the companion factories. Filtered-feed and edit directions pack their
 * fields into a Bundle under fixed keys whenever arguments is read. The scale and source actions
 * carry only an action id.
 */
package app.recipe.details

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.dalmedex.chefs.R
import com.dalmedex.chefs.model.recipes.Recipe
import java.io.Serializable

class RecipeDetailsDirections private constructor() {
  private data class NavigateToRecipesFeedFiltered(
    val tagFilter: String, 
    val tagText: String
  ) : NavDirections {
    override val actionId: Int = R.id.navigate_to_recipes_feed_filtered

    /**
     * A new Bundle is built on every read. The key strings must match the argument names the
     * destination reads.
     */
    override val arguments: Bundle get() {
      val __result = Bundle()
      __result.putString("tagFilter", this.tagFilter)
      __result.putString("tagText", this.tagText)
      return __result
    }
  }

  private data class NavigateToEditRecipe(
    val recipe: Recipe? = null, 
    val isNewRecipe: Boolean = false
  ) : NavDirections {
    override val actionId: Int = R.id.navigate_to_edit_recipe

    override val arguments: Bundle get() {
      val __result = Bundle()
      // Chooses the Bundle method from what Recipe implements, checking Parcelable first. If
      // Recipe implements neither, no "recipe" key is written at all.
      if (Parcelable::class.java.isAssignableFrom(Recipe::class.java)) {
        __result.putParcelable("recipe", this.recipe as Parcelable?)
      } else if (Serializable::class.java.isAssignableFrom(Recipe::class.java)) {
        __result.putSerializable("recipe", this.recipe as Serializable?)
      }
      // Always written, so the destination receives false explicitly when no value was given.
      __result.putBoolean("isNewRecipe", this.isNewRecipe)
      return __result
    }
  }

  companion object {
    fun actionToRecipesFeedFiltered(tagFilter: String, tagText: String): NavDirections =
        NavigateToRecipesFeedFiltered(tagFilter, tagText)

    fun actionToEditRecipe(recipe: Recipe? = null, isNewRecipe: Boolean = false): NavDirections
        = NavigateToEditRecipe(recipe, isNewRecipe)

    fun actionToScaleRecipe(): NavDirections =
        ActionOnlyNavDirections(R.id.navigate_to_scale_recipe)

    fun actionToRecipeSource(): NavDirections =
        ActionOnlyNavDirections(R.id.navigate_to_recipe_source)
  }
}
