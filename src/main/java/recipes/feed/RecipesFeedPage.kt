/*
 * Holds one fetched page of recipes plus the key for the next page.
 */
package recipes.feed

import com.dalmedex.chefs.model.recipes.Recipe

data class RecipesFeedPage(
    val recipes: List<Recipe>,
    val nextPageKey: Int?,
)
