package app.query

import com.dalmedex.chefs.model.recipes.Recipe

/** A recipe read from a web page, or why none could be read. */
data class RecipeLinkResult(val recipe: Recipe?, val error: RecipeErrorType?)

/**
 * The kinds of failure a RecipeLinkResult can carry in its error field.
 */
enum class RecipeErrorType {
    NO_INTERNET_CONNECTION_EXCEPTION, EMPTY_RECIPE, SITE_NOT_SUPPORTED, OTHER_EXCEPTION
}
