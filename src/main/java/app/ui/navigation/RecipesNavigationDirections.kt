/*
 * Collects the navigation actions reachable from the recipe screens behind companion factories.
 * Details, tagged-feed and web-browser actions are private data classes that build a fresh
 * arguments Bundle on each access. The ingredients search needs no arguments and uses a plain
 * action-only direction.
 */
package app.ui.navigation

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.dalmedex.chefs.R
import com.dalmedex.chefs.model.recipes.Recipe
import java.io.Serializable

class RecipesNavigationDirections private constructor() {
    public companion object {
        /**
         * Web recipes reuse the same details destination, and the isWebRecipe flag tells them
         * apart. It defaults to false.
         */
        fun toRecipeDetails(recipe: Recipe, isWebRecipe: Boolean = false): NavDirections = NavigateToRecipeDetails(recipe, isWebRecipe)

        /**
         * No arguments are attached, so the destination must not require any.
         */
        fun toIngredientsSearch(): NavDirections = ActionOnlyNavDirections(R.id.navigate_to_search_ingredients_recipes)

        fun toTaggedFeed(tagFilter: String, tagText: String): NavDirections = NavigateToRecipesFeedFiltered(tagFilter, tagText)

        fun toRecipesWebBrowser(url: String): NavDirections = NavigateToRecipesWebBrowser(url)
    }

    private data class NavigateToRecipeDetails(public val recipe: Recipe, public val isWebRecipe: Boolean)
        : NavDirections {
        public override val actionId: Int = R.id.navigate_to_recipe_details

        public override val arguments: Bundle
            @Suppress("CAST_NEVER_SUCCEEDS")
            get() {
                val result = Bundle()
                // The check runs against the class, so every call takes the same branch. If Recipe
                // is neither Parcelable nor Serializable, the throw happens when arguments are
                // read and isWebRecipe is never added.
                if (Parcelable::class.java.isAssignableFrom(Recipe::class.java)) {
                    result.putParcelable("recipe", this.recipe as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(Recipe::class.java)) {
                    result.putSerializable("recipe", this.recipe as Serializable)
                } else throw UnsupportedOperationException(Recipe::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
                // Written after the recipe, under a separate key that the destination reads
                // alongside "recipe".
                result.putBoolean("isWebRecipe", this.isWebRecipe)
                return result
            }
    }

    /**
     * The empty default matches the default in RecipesWebBrowserFragmentArgs, so a missing url
     * reads back the same way.
     */
    private data class NavigateToRecipesWebBrowser(public val url: String = "") : NavDirections {
        public override val actionId: Int = R.id.navigate_to_recipes_web_browser

        public override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putString("url", this.url)
                return result
            }
    }

    /**
     * Both strings go into the Bundle as separate keys: tagFilter holds the filter value and
     * tagText the text.
     */
    private data class NavigateToRecipesFeedFiltered(val tagFilter: String, val tagText: String) : NavDirections {
        public override val actionId: Int = R.id.navigate_to_recipes_feed_filtered

        public override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putString("tagFilter", this.tagFilter)
                result.putString("tagText", this.tagText)
                return result
            }
    }
}
