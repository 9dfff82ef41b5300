/*
 * Fetches one page of the recipe feed from a remote Lambda function and turns the returned remote
 * entities into app recipes. The method checks connectivity, builds an invoker proxy and sends it
 * language codes, page size, offset and tag filter. It then converts each entity and wraps errors
 * as failures, re-running itself when the unauthorized-access callback says so.
 */
package app.recipes.remote

import com.amazonaws.mobileconnectors.lambdainvoker.LambdaInvokerFactory
import com.dalmedex.chefs.datasource.remote.model.RecipeRemoteEntity
import com.dalmedex.chefs.datasource.remote.model.aws_lambda.GetRecipesFeedInput
import com.dalmedex.chefs.datasource.remote.model.aws_lambda.GetRecipesFeedLambdaInterface
import com.dalmedex.chefs.model.recipes.Recipe

import app.core.AppLogger
import app.core.Result

import app.exceptions.NoInternetConnectionException

import recipes.feed.RecipesFeedPage

import com.dalmedex.chefs.model.Language as AppLanguage

internal class RecipeFeedSource(
    private val isInternetAvailable: () -> Boolean,
    private val retryIfUnauthorizedAccess: (Exception, Boolean) -> Boolean,
    private val convertToRecipe: (RecipeRemoteEntity) -> Result<Recipe>,
    private val lambdaInvokerFactory: LambdaInvokerFactory
) {

    fun loadFeedPage(
        languagePreferences: Set<AppLanguage>,
        tagFilter: String?,
        loadSize: Int,
        loadFrom: Int?
    ): Result<RecipesFeedPage> {
        return try {
            // Returns straight out of the try, so a missing connection is neither logged nor
            // passed to the retry callback.
            if (!isInternetAvailable())
                return Result.Failure(NoInternetConnectionException())

            val getRecipesFeedLambda = lambdaInvokerFactory.build(GetRecipesFeedLambdaInterface::class.java)
            // A null loadFrom is sent as 0, so a first-page request for 20 items carries offset 0.
            val result = getRecipesFeedLambda.recipesFeed(
                GetRecipesFeedInput(
                    languagePreferences.map { it.languageCode },
                    loadSize, loadFrom ?: 0, tagFilter
                )
            )
            val recipes = mutableListOf<Recipe>().apply {
                result.recipes.forEach {
                    // One entity that fails to convert throws, so with 20 entities and one bad one
                    // the caller gets a failure or a retry, never 19 recipes.
                    when (val convertToRecipeResult = convertToRecipe(it)) {
                        is Result.Success -> add(convertToRecipeResult.data)
                        is Result.Failure -> throw ClassCastException("Could not convert RecipeRemoteEntity to Recipe")
                    }
                }
            }
            Result.Success(RecipesFeedPage(recipes, result.nextPageFrom))
        } catch (exception: Exception) {
            AppLogger.logError(AppLogger.LogTag.AMPLIFY, "getRecipesFeedPage()", exception)
            // When the callback returns true the whole load repeats with the same arguments, and
            // that call's result becomes this call's result.
            if (retryIfUnauthorizedAccess(exception, false)) {
                loadFeedPage(languagePreferences, tagFilter, loadSize, loadFrom)
            } else {
                Result.Failure(exception)
            }
        }
    }
}
