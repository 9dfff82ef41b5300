/*
 * Runs four kinds of recipe search against remote back ends and returns each as a page of results
 * plus a key for the next page. App, ingredient and web searches go through Lambda proxies built
 * per call, while user searches query a DynamoDB table directly through the mapper. Every method
 * follows the same path: a connectivity check, the remote call, conversion of entities, and a
 * catch that logs the error and re-runs the search with the same arguments if the
 * unauthorized-access callback returns true. Paging keys differ by source: integer offsets for app
 * and ingredient searches, a DynamoDB key map for user searches, and a pair of strings for web
 * searches.
 */
package app.recipes.remote

import android.util.Patterns

import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBMapper
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBQueryExpression
import com.amazonaws.mobileconnectors.lambdainvoker.LambdaInvokerFactory
import com.amazonaws.services.dynamodbv2.model.AttributeValue
import com.amazonaws.services.dynamodbv2.model.ComparisonOperator
import com.amazonaws.services.dynamodbv2.model.Condition
import com.amplifyframework.predictions.models.Language
import com.dalmedex.chefs.datasource.remote.model.RecipeRemoteEntity
import com.dalmedex.chefs.datasource.remote.model.aws_lambda.SearchAppRecipesInput
import com.dalmedex.chefs.datasource.remote.model.aws_lambda.SearchAppRecipesLambdaInterface
import com.dalmedex.chefs.datasource.remote.model.aws_lambda.SearchIngredientsRecipesInput
import com.dalmedex.chefs.datasource.remote.model.aws_lambda.SearchIngredientsRecipesLambdaInterface
import com.dalmedex.chefs.datasource.remote.model.aws_lambda.SearchWebRecipesInput
import com.dalmedex.chefs.datasource.remote.model.aws_lambda.SearchWebRecipesLambdaInterface
import com.dalmedex.chefs.model.recipes.Recipe
import com.dalmedex.chefs.model.search_recipes.SearchIngredientsQuery
import com.dalmedex.chefs.model.search_recipes.SearchQuery
import com.dalmedex.chefs.model.search_recipes.SearchUserQuery

import app.core.AppLogger
import app.core.Result

import app.exceptions.NoInternetConnectionException

import app.search.PagedResult

import app.query.WebRecipe

import app.auth.model.UserAttributes

/**
 * The injected functions carry all connectivity, conversion, language detection, remote logging
 * and retry decisions, so the class keeps no state beyond them and the two AWS clients.
 */
class RecipeSearchSource(
    private val isInternetAvailable: () -> Boolean,
    private val retryIfUnauthorizedAccess: (Exception, Boolean) -> Boolean,
    private val convertToRecipe: (RecipeRemoteEntity) -> Result<Recipe>,
    private val detectLanguage: (String) -> Result<Language>,
    private val sendLog: (String, String, String, UserAttributes?) -> Unit,
    private val lambdaInvokerFactory: LambdaInvokerFactory,
    private val dynamoDBMapper: DynamoDBMapper
) {

    fun searchAppRecipes(
        query: SearchQuery,
        loadSize: Int,
        loadFrom: Int?
    ): Result<PagedResult<Recipe, Int>> {
        return try {
            // A missing connection returns before any remote call and skips both logging and the
            // retry callback.
            if (!isInternetAvailable())
                return Result.Failure(NoInternetConnectionException())

            val searchAppRecipesLambda = lambdaInvokerFactory.build(SearchAppRecipesLambdaInterface::class.java)

            // A null loadFrom becomes offset 0, and the returned nextPageFrom is passed on
            // untouched as the key for the following page.
            val result = searchAppRecipesLambda.searchRecipes(
                SearchAppRecipesInput(query, loadSize, loadFrom ?: 0)
            )
            val recipes = mutableListOf<Recipe>().apply {
                result.recipes.forEach {
                    // Any conversion failure throws, so the catch below turns one bad entity into
                    // a failure for the whole page.
                    when (val convertToRecipeResult = convertToRecipe(it)) {
                        is Result.Success -> add(convertToRecipeResult.data)
                        is Result.Failure -> throw ClassCastException("Could not convert RecipeRemoteEntity to Recipe")
                    }
                }
            }
            Result.Success(PagedResult(recipes, result.nextPageFrom))
        } catch (exception: Exception) {
            AppLogger.logError(AppLogger.LogTag.AMPLIFY, "getAppRecipesPage()", exception)
            if (retryIfUnauthorizedAccess(exception, false)) {
                searchAppRecipes(query, loadSize, loadFrom)
            } else {
                Result.Failure(exception)
            }
        }
    }

    fun searchIngredientsRecipes(
        query: SearchIngredientsQuery,
        loadSize: Int,
        loadFrom: Int?
    ): Result<PagedResult<Recipe, Int>> {
        return try {
            if (!isInternetAvailable())
                return Result.Failure(NoInternetConnectionException())

            val searchIngredientsRecipesLambda =
                lambdaInvokerFactory.build(SearchIngredientsRecipesLambdaInterface::class.java)

            val result = searchIngredientsRecipesLambda.searchIngredientsRecipes(
                SearchIngredientsRecipesInput(query, loadSize, loadFrom ?: 0)
            )
            val recipes = mutableListOf<Recipe>().apply {
                result.recipes.forEach {
                    when (val convertToRecipeResult = convertToRecipe(it)) {
                        is Result.Success -> add(convertToRecipeResult.data)
                        is Result.Failure -> throw ClassCastException("Could not convert RecipeRemoteEntity to Recipe")
                    }
                }
            }
            Result.Success(PagedResult(recipes, result.nextPageFrom))
        } catch (exception: Exception) {
            AppLogger.logError(AppLogger.LogTag.AMPLIFY, "getIngredientsRecipesPage()", exception)
            // The retry re-runs the connectivity check too, so a connection lost in between yields
            // NoInternetConnectionException instead of another remote call.
            if (retryIfUnauthorizedAccess(exception, false)) {
                searchIngredientsRecipes(query, loadSize, loadFrom)
            } else {
                Result.Failure(exception)
            }
        }
    }

    fun searchUserRecipes(
        query: SearchUserQuery,
        loadSize: Int,
        loadFrom: Map<String, AttributeValue>?
    ): Result<PagedResult<Recipe, Map<String, AttributeValue>>> {
        return try {
            if (!isInternetAvailable())
                return Result.Failure(NoInternetConnectionException())

            // Only recipes that are not private
            val conditions = hashMapOf<String, Condition>().apply {
                // Private must equal false as a query filter, which DynamoDB applies after reading
                // up to the limit, so a page can hold fewer than loadSize recipes, even none,
                // while still returning a next key.
                val condition = Condition()
                    .withAttributeValueList(AttributeValue().withBOOL(false))
                    .withComparisonOperator(ComparisonOperator.EQ)
                put("Private", condition)
            }
            // The query walks the partition of query.userId in descending sort-key order with an
            // eventually consistent read, reading at most loadSize items per page.
            val queryExpression = DynamoDBQueryExpression<RecipeRemoteEntity>()
                .withHashKeyValues(RecipeRemoteEntity(query.userId))
                .withConsistentRead(false)
                .withQueryFilter(conditions)
                .withLimit(loadSize)
                .withScanIndexForward(false)
            // Without a key the query starts at the top of the partition; with one it resumes
            // right after the item the previous page ended on.
            loadFrom?.let { queryExpression.withExclusiveStartKey(it) }

            val paginatedList =
                dynamoDBMapper.queryPage(RecipeRemoteEntity::class.java, queryExpression)
            val recipes = mutableListOf<Recipe>().apply {
                paginatedList.results.forEach {
                    when (val convertToRecipeResult = convertToRecipe(it)) {
                        is Result.Success -> add(convertToRecipeResult.data)
                        is Result.Failure -> throw ClassCastException("Could not convert RecipeRemoteEntity to Recipe")
                    }
                }
            }
            // lastEvaluatedKey is null when DynamoDB has read to the end of the partition, which
            // leaves the caller no key for another page.
            Result.Success(PagedResult(recipes, paginatedList.lastEvaluatedKey))
        } catch (exception: Exception) {
            AppLogger.logError(AppLogger.LogTag.AMPLIFY, "getUserRecipesPage()", exception)
            if (retryIfUnauthorizedAccess(exception, false)) {
                searchUserRecipes(query, loadSize, loadFrom)
            } else {
                Result.Failure(exception)
            }
        }
    }

    fun searchWebRecipes(
        query: SearchQuery,
        loadSize: Int,
        pageKey: Pair<String, String>?
    ): Result<PagedResult<WebRecipe, Pair<String, String>>> {
        return try {
            if (!isInternetAvailable())
                return Result.Failure(NoInternetConnectionException())

            val searchWebRecipesLambda = lambdaInvokerFactory.build(SearchWebRecipesLambdaInterface::class.java)

            // Detection runs on the query text, or on an empty string when it is null, and a
            // detection failure is returned as is, without logging or retry.
            val languageCode = when (val languageResult = detectLanguage(query.text.orEmpty())) {
                is Result.Success -> languageResult.data.value.languageCode
                is Result.Failure -> return languageResult
            }

            val result = searchWebRecipesLambda.searchWebRecipes(
                SearchWebRecipesInput(query, loadSize, languageCode, pageKey)
            )
            val unsupportedWebsites = mutableListOf<String>()
            // Keep only entries with a title and a well-formed web URL
            val recipes = mutableListOf<WebRecipe>().apply {
                // Dropped entries reach neither the result nor the unsupported list; an entry with
                // a valid URL but isSupported false is still returned and only reported.
                result.recipes.filter { it.title.isNotBlank() && it.url.isNotBlank() && Patterns.WEB_URL.matcher(it.url).matches() }
                    .forEach { webRecipeRemoteEntity ->
                        if (!webRecipeRemoteEntity.isSupported)
                            unsupportedWebsites.add(webRecipeRemoteEntity.url)
                        add(webRecipeRemoteEntity.toWebRecipe())
                    }
            }
            if (unsupportedWebsites.isNotEmpty()) {
                // All unsupported URLs go out in one log line, so two entries a and b become
                // "Websites: a, b"; an exception from sendLog lands in the catch below and
                // discards the page.
                sendLog(
                    "Websites: ${unsupportedWebsites.joinToString(", ")}",
                    AppLogger.LogStream.NOT_SUPPORTED_WEBSITES.streamName,
                    "/chefs-app/logs/",
                    null
                )
            }
            // pageKey is passed to the Lambda and nextPageKey returned as is, so this method never
            // reads the pair's contents.
            Result.Success(PagedResult(recipes, result.nextPageKey))
        } catch (exception: Exception) {
            AppLogger.logError(AppLogger.LogTag.AMPLIFY, "getWebRecipesPage()", exception)
            if (retryIfUnauthorizedAccess(exception, false)) {
                searchWebRecipes(query, loadSize, pageKey)
            } else {
                Result.Failure(exception)
            }
        }
    }
}
