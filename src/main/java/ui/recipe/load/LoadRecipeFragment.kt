package ui.recipe.load

import androidx.fragment.app.Fragment

/** Loads a recipe from its share link, then opens its details (destination load_recipe_fragment, arg recipeLink). */
class LoadRecipeFragment : Fragment()
