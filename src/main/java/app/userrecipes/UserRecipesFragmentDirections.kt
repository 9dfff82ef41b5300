/*
 * Gives the user-recipes screen its route to a recipe's details by reusing the own-recipes
 * screen's navigation action.
 */
package app.userrecipes

import androidx.navigation.NavDirections
import app.ownrecipes.OwnRecipesFragmentDirections
import com.dalmedex.chefs.model.recipes.Recipe

class UserRecipesFragmentDirections private constructor() {
  companion object {
    fun actionToRecipe(recipe: Recipe): NavDirections =
        OwnRecipesFragmentDirections.navigateToRecipeDetails(recipe)
  }
}
