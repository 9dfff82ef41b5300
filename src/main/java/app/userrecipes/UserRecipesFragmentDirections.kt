package app.userrecipes

import androidx.navigation.NavDirections
import app.sylatro.SylaTroFragmentDirections
import com.dalmedex.chefs.model.recipes.Recipe

class UserRecipesFragmentDirections private constructor() {
  companion object {
    fun actionToRecipe(recipe: Recipe): NavDirections =
        SylaTroFragmentDirections.navigateToRecipeDetails(recipe)
  }
}
