/*
 * Implements the app's remote service by handing auth, recipe storage, search, feed, OCR and
 * analytics work to six lazily built collaborators, while doing link sharing, recipe-from-link
 * scraping and entity conversion itself. The collaborators receive this class's helpers as
 * function references, so connectivity checks, the unauthorized-access retry, language detection,
 * image URL lookup and current-user lookup all run here on their behalf. Callback-based Amplify
 * calls are made blocking with a CountDownLatch, so these helpers hold the calling thread until a
 * callback fires. One ElapsedTimer is read, stopped and restarted by the retry helper to decide
 * whether an auth error leads to a session refresh. The single instance comes from getInstance,
 * which builds the AWS clients from the Cognito plugin's mobile client.
 */
package app.recipes.remote

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import app.core.AppLogger
import app.core.ElapsedTimer
import app.core.NoOpOcrProcessor
import app.core.PreferenceStore
import app.core.Result
import app.data.repository.ChefsService
import app.query.RecipeErrorType
import app.query.RecipeLinkResult
import app.query.WebRecipe
import app.auth.model.ConfirmSignUpResult
import app.auth.model.ExternalAuthError
import app.auth.model.ForgotPasswordResult
import app.auth.model.LoginError
import app.auth.model.PasswordChangeResult
import app.auth.model.RegisterResult
import app.auth.model.UserAttributes
import app.exceptions.EmptyRecipeException
import com.amazonaws.AmazonServiceException
import com.amazonaws.ClientConfiguration
import com.amazonaws.mobile.client.AWSMobileClient
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBMapper
import com.amazonaws.mobileconnectors.lambdainvoker.LambdaInvokerFactory
import com.amazonaws.regions.Region
import com.amazonaws.regions.Regions
import com.amazonaws.services.cognitoidentityprovider.model.NotAuthorizedException
import com.amazonaws.services.dynamodbv2.AmazonDynamoDBClient
import com.amazonaws.services.dynamodbv2.model.AttributeValue
import com.amazonaws.services.logs.AmazonCloudWatchLogsClient
import com.amazonaws.services.textract.AmazonTextractClient
import com.amplifyframework.auth.AuthException
import com.amplifyframework.auth.AuthProvider
import com.amplifyframework.auth.AuthSession
import com.amplifyframework.auth.cognito.AWSCognitoAuthPlugin
import com.amplifyframework.auth.cognito.AWSCognitoAuthSession
import com.amplifyframework.core.Amplify
import com.amplifyframework.predictions.PredictionsException
import com.amplifyframework.predictions.models.Language
import com.amplifyframework.storage.StorageException
import com.amplifyframework.storage.options.StorageGetUrlOptions
import com.dalmedex.chefs.datasource.remote.model.RecipeLink
import com.dalmedex.chefs.datasource.remote.model.RecipeRemoteEntity
import com.dalmedex.chefs.datasource.remote.model.aws_lambda.RecipeFromLinkInput
import com.dalmedex.chefs.datasource.remote.model.aws_lambda.RecipeFromLinkLambdaInterface
import com.dalmedex.chefs.datasource.remote.model.aws_lambda.RecipeFromLinkOutput
import com.dalmedex.chefs.model.launch_strategy.WebsiteUrl
import com.dalmedex.chefs.model.recipes.Recipe
import com.dalmedex.chefs.model.recipes.RecipeBlocks
import com.dalmedex.chefs.model.search_recipes.SearchIngredientsQuery
import com.dalmedex.chefs.model.search_recipes.SearchQuery
import com.dalmedex.chefs.model.search_recipes.SearchUserQuery
import java.util.concurrent.CountDownLatch
import kotlin.system.exitProcess
import recipes.feed.RecipesFeedPage
import app.search.PagedResult
import com.dalmedex.chefs.model.Language as RecipeLanguage

// Region where our remote resources live – change here if the AWS environment is moved.
private val fallbackRegion: Regions = Regions.EU_WEST_1

/**
 * Remote data source of the app.
 *
 * Each concern is owned by a focused collaborator – [AmplifyAuthClient], [RecipeRemoteRepository],
 * [RecipeSearchSource], [RecipeFeedSource], [TextractRecipeConverter], [AnalyticsReporter] –
 * and this class wires them together and delegates to them.
 *
 * It keeps a handful of cross-cutting helpers (connectivity check, unauthorized-access retry,
 * language detection, image-URI resolution, entity conversion, current user id lookup, logging)
 * that are threaded into the collaborators as function references.
 */
class AmplifyRecipeRepository(
    private val connectivityManager: ConnectivityManager,
    private val sharedPrefManager: PreferenceStore,
    dynamoDBMapper: DynamoDBMapper,
    private val lambdaInvokerFactory: LambdaInvokerFactory,
    logsClient: AmazonCloudWatchLogsClient,
    textractClient: AmazonTextractClient,
    imageAnalyzer: NoOpOcrProcessor,
) : ChefsService {

    /** Time since the last session refresh, used to decide whether an auth error is retried. */
    private val sessionTracker = ElapsedTimer()

    /* ---------------------------------------------------------------------- */
    /*  Collaborators – each owns one concern; this class only delegates.     */
    /* ---------------------------------------------------------------------- */

    private val authHandler: AmplifyAuthClient by lazy {
        // Built on first use; Kotlin's default lazy is synchronized, so concurrent first calls
        // still create one client, and retryIfUnauthorizedAccess reaches it again through signOut.
        AmplifyAuthClient(::isInternetAvailable, ::retryIfUnauthorizedAccess)
    }

    /**
     * Receives this instance's own helpers as function references, so its connectivity, retry,
     * language, user-id and image-URL behaviour changes whenever those helpers change.
     */
    private val recipeHandler: RecipeRemoteRepository by lazy {
        // dynamoDBMapper is a constructor parameter, not a property; the lazy block captures it so
        // it is still available when the block first runs.
        RecipeRemoteRepository(
            ::isInternetAvailable,
            ::retryIfUnauthorizedAccess,
            ::detectLanguage,
            ::getCurrentUserId,
            ::syncGetImagesUris,
            dynamoDBMapper,
        )
    }

    /**
     * The OCR path used by recognizeRecipeBlocks; besides the shared helpers it gets the Textract
     * client, the OCR processor and the Lambda factory.
     */
    private val documentHandler: TextractRecipeConverter by lazy {
        TextractRecipeConverter(
            ::isInternetAvailable,
            ::retryIfUnauthorizedAccess,
            ::detectLanguage,
            imageAnalyzer,
            textractClient,
            lambdaInvokerFactory,
        )
    }

    /**
     * Gets convertToRecipe rather than the image helper directly, so every feed entity passes
     * through the same owner, author and image handling as search results.
     */
    private val feedHandler: RecipeFeedSource by lazy {
        RecipeFeedSource(
            ::isInternetAvailable,
            ::retryIfUnauthorizedAccess,
            ::convertToRecipe,
            lambdaInvokerFactory,
        )
    }

    /**
     * The only collaborator given sendLog as well as convertToRecipe and detectLanguage, and the
     * only one holding both the Lambda factory and the DynamoDB mapper.
     */
    private val searchHandler: RecipeSearchSource by lazy {
        RecipeSearchSource(
            ::isInternetAvailable,
            ::retryIfUnauthorizedAccess,
            ::convertToRecipe,
            ::detectLanguage,
            ::sendLog,
            lambdaInvokerFactory,
            dynamoDBMapper,
        )
    }

    /**
     * Owns the CloudWatch logs client, so every sendLog call from this class, including those
     * inside retryIfUnauthorizedAccess, ends up here.
     */
    private val analyticsHandler: AnalyticsReporter by lazy {
        AnalyticsReporter(
            ::isInternetAvailable,
            ::retryIfUnauthorizedAccess,
            ::getCurrentUserId,
            dynamoDBMapper,
            logsClient,
        )
    }

    /* ---------------------------------------------------------------------- */
    /*  Entity conversion (needs entity decoding + images).                   */
    /* ---------------------------------------------------------------------- */

    private fun convertToRecipe(recipeEntity: RecipeRemoteEntity): Result<Recipe> {
        // Any exception thrown below, including one from getCurrentUserId, is caught at the end
        // and turned into a failure or a repeated conversion.
        return try {
            // Images are resolved first; a failure there fails the whole conversion.
            val imagesURIsResult =
                syncGetImagesUris(recipeEntity.userId, recipeEntity.imagesIDs ?: listOf())

            // Returning here means a single missing image URL leaves the caller with no recipe at
            // all.
            if (imagesURIsResult is Result.Failure) {
               return imagesURIsResult
            }
            // An empty authorId falls back to the owner's userId, so a recipe created by its owner
            // counts as authored by them.
            var authorId = recipeEntity.authorId

            if (authorId.isEmpty()) {
                authorId = recipeEntity.userId
            }
            // Writes to the passed entity itself, so the caller's object also ends up with
            // favourite set to false.
            recipeEntity.favourite = false
            // "NOT_AUTH_USER" is the value returned when no user id is available. Author and user
            // fields equal to the current user's id are blanked to "" rather than shown.
            val currentUserId = getCurrentUserId("NOT_AUTH_USER")

            // Example: authorId "" and userId "u1" while the current user is "u1" gives author id,
            // author username and user id all as "", because authorId first became "u1"; note the
            // username is blanked on the author id test, not on a username test.
            val recipe = recipeEntity.toRecipe(
                null,
                if (authorId == currentUserId) "" else authorId,
                if (authorId == currentUserId) "" else recipeEntity.authorUsername,
                if (recipeEntity.userId == currentUserId) "" else recipeEntity.userId
            )

            // The cast relies on the Failure check above having returned already.
            recipe.imagesURIs = (imagesURIsResult as Result.Success).data.toMutableList()
            Result.Success(recipe)
        } catch (e: Exception) {
            // Logged before the retry check, so the error is recorded whichever way the check
            // goes.
            AppLogger.instance.logError(AppLogger.LogTag.AMPLIFY, "convertToRecipe()", e)

            // On a true answer the whole conversion, image lookups included, runs again with the
            // same entity.
            return if (retryIfUnauthorizedAccess(e, false))
                convertToRecipe(recipeEntity)
            else
                Result.Failure(e)
        }
    }

    /** Maps a recipe-from-link result into an in-app [Recipe], resolving its image URL. */
    private fun recipeFromLinkOutput(recipeFromLinkOutput: RecipeFromLinkOutput): Recipe? {
        // Without a recipe there is nothing to map, and getRecipeFromLink turns the null into an
        // EMPTY_RECIPE result.
        val dataRecipe = recipeFromLinkOutput.recipe
        if (dataRecipe == null) return null

        // Author and owner fields are left blank because a scraped recipe has no in-app owner.
        val recipe = dataRecipe.toRecipe(null, "", "", null)

        val imgUrl = recipeFromLinkOutput.imageUrl
        // Only a non-empty URL replaces the image list; otherwise it keeps whatever toRecipe
        // produced.
        if (!imgUrl.isNullOrEmpty())
            recipe.imagesURIs = mutableListOf(Uri.parse(imgUrl))

        return recipe
    }

    /* ---------------------------------------------------------------------- */
    /*  Cross-cutting helpers (lambda-threaded into the collaborators).       */
    /* ---------------------------------------------------------------------- */

    /**
     * Detects the language of [text] via Amplify Predictions, blocking the calling thread
     * until the async callback fires. The predictions API is callback-only, so we adapt it
     * to a synchronous [Result<Language>] here and thread this method into collaborators
     * that need language detection.
     */
    private fun detectLanguage(text: String): Result<Language> {
        // One count is enough because exactly one of the two callbacks is expected per interpret
        // call.
        val signal = CountDownLatch(1)
        var detectedLanguage: Language? = null
        var exception: PredictionsException? = null

        Amplify.Predictions.interpret(
            text,
            { result ->
                detectedLanguage = result.language!!
                signal.countDown()
            },
            { error ->
                AppLogger.instance.logError(AppLogger.LogTag.AMPLIFY, "detectLanguage()", error)
                exception = error
                signal.countDown()
            }
        )

        // await has no timeout, so the caller waits for as long as neither callback runs; the
        // latch also makes the callback's writes visible to this thread once await returns.
        signal.await()
        // An error takes priority: if the error callback ran, its exception is returned even
        // though no language was set.
        exception?.let {
            return Result.Failure(it)
        }
        // With neither an error nor a language, a failure with a fixed message is returned.
        return detectedLanguage?.let {
            Result.Success(it)
        } ?: Result.Failure(Exception("Could not find language!"))
    }

    /** Whether the device has a network connection that allows internet access. */
    private fun isInternetAvailable(): Boolean {
        // API 23 and later asks the active network for its capabilities; earlier versions fall
        // back to the deprecated NetworkInfo check.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // No active network means no connection, so the capability lookup is skipped.
            val network = connectivityManager.activeNetwork ?: return false
            val capabilities = connectivityManager.getNetworkCapabilities(network)
            // NET_CAPABILITY_INTERNET says the network is meant to reach the internet; it does not
            // say the connection has been validated.
            capabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) ?: false
        } else {
            // On old devices connecting also counts, so a network still being set up reports true.
            @Suppress("DEPRECATION")
            connectivityManager.activeNetworkInfo?.isConnectedOrConnecting ?: false
        }
    }

    /**
     * Detects an authorization error, refreshes the session if needed, and reports whether
     * the caller should retry the operation. The session is fetched synchronously by waiting
     * on a latch.
     */
    private fun retryIfUnauthorizedAccess(exception: Exception, fullyAuthenticated: Boolean): Boolean {
        // Every call in this class passes false, and such calls return here without reading or
        // touching sessionTracker.
        if (!fullyAuthenticated)
            return false

        try {
            // AmazonServiceException covers service-side errors in general, so the refresh path
            // runs for those as well as for the two NotAuthorizedException types.
            if (exception is NotAuthorizedException ||
                exception is com.amazonaws.services.cognitoidentity.model.NotAuthorizedException ||
                exception is AmazonServiceException
            ) {
                // Both limits below are compared in milliseconds: 10 * 60000 = 600000 and 10 *
                // 1000 = 10000.
                val lastSessionTimeMillis = sessionTracker.elapsedMillis()

                // Example: 900000 ms since the last refresh stops the tracker and refreshes again;
                // 30000 ms stops it and gives up; 5000 ms goes straight to a refresh.
                if (lastSessionTimeMillis > 10 /* minutes */ * 60000) {
                    sessionTracker.stop()
                }
                else if (lastSessionTimeMillis > 10 /* seconds */ * 1000) {
                    // Between 10 seconds and 10 minutes after a refresh, a new auth error is not
                    // retried, which keeps a failing call from refreshing in a loop.
                    sessionTracker.stop()
                    return false
                }

                // The Cognito plugin's escape hatch is the underlying AWSMobileClient; the
                // nullable cast lets refresh be skipped when it is absent.
                val plugin = Amplify.Auth.getPlugin(AWSCognitoAuthPlugin().pluginKey)
                val awsMobileClient = plugin.escapeHatch as AWSMobileClient?
                awsMobileClient?.refresh()

                // The fetched session is read back through the latch, the same pattern as
                // detectLanguage.
                val signal = CountDownLatch(1)
                var fetchResult: AuthSession? = null
                Amplify.Auth.fetchAuthSession(
                    { result ->
                        fetchResult = result
                        signal.countDown()
                    },
                    { error -> throw error }
                )
                signal.await()
                // A missing session becomes a NullPointerException, which the catch below logs
                // before returning false.
                val authSession = fetchResult ?: throw NullPointerException()

                // Either being signed out or a session-expired error on the user pool tokens
                // counts as an ended session.
                if (!authSession.isSignedIn ||
                    authSession is AWSCognitoAuthSession && (
                            authSession.userPoolTokens.error is AuthException.SessionExpiredException
                            )
                ) {
                    // Order: report the event, sign out, clear the stored user, then end the
                    // process; exitProcess does not return, so nothing after it runs.
                    sendLog("Session expired exception!", AppLogger.LogStream.IN_APP_EXCEPTIONS.streamName)
                    signOut()
                    sharedPrefManager.clearCurrentUser()
                    exitProcess(0)
                }

                // Restarting measures the windows above from this refresh: another auth error
                // within 10 seconds refreshes again, a later one within 10 minutes does not.
                sessionTracker.start()
                // True tells the caller to repeat the failed operation once more.
                return true
            } else {
                // Any other exception also stops the tracker, then falls through to false.
                sessionTracker.stop()
            }
        } catch (e: Exception) {
            // Failures during the refresh itself are reported to the in-app exceptions stream and
            // logged locally, then the tracker is stopped.
            sendLog("Not authenticated access exception!", AppLogger.LogStream.IN_APP_EXCEPTIONS.streamName)
            AppLogger.instance.logError(AppLogger.LogTag.AMPLIFY, "retryIfUnauthorizedAccess()", e)
            sessionTracker.stop()
        }
        return false
    }

    /**
     * Resolves the URLs of all recipe images synchronously.
     * Uses a CountDownLatch to wait for each callback before proceeding.
     */
    private fun syncGetImagesUris(
        recipeOwnerId: String,
        imagesIds: List<String>
    ): Result<List<Uri>> {
        // An empty id list makes no storage calls and returns an empty success.
        try {
            val result: MutableList<Uri> = mutableListOf()
            var fetchError: StorageException? = null

            // Images are fetched one at a time, so the URIs come back in the same order as
            // imagesIds.
            for (imageId in imagesIds) {
                val signal = CountDownLatch(1)
                // The storage key is "owner/imageId"; the URL expires after 3600 * 24 = 86400
                // seconds, one day.
                Amplify.Storage.getUrl(
                    "$recipeOwnerId/$imageId",
                    StorageGetUrlOptions.builder()
                        .expires(3600 * 24)
                        .build(),
                    { urlResult ->
                        result.add(Uri.parse(urlResult.url.toURI().toString()))
                        signal.countDown()
                    },
                    { error ->
                        fetchError = error
                        AppLogger.instance.logError(
                            AppLogger.LogTag.AMPLIFY,
                            "Get url exception",
                            error
                        )
                        signal.countDown()
                    }
                )
                // Each await makes the callback's write to result or fetchError visible here
                // before the next image starts.
                signal.await()
                // The first failure stops the loop; URIs already collected are dropped, because a
                // failure is returned below.
                if (fetchError != null) break
            }

            fetchError?.let {
                return Result.Failure(it)
            }
            return Result.Success(result)
        } catch (e: Exception) {
            AppLogger.instance.logError(AppLogger.LogTag.AMPLIFY, "syncGetImagesUris()", e)
            // On a true answer the whole list is fetched again from the first image.
            return if (retryIfUnauthorizedAccess(e, false))
                syncGetImagesUris(recipeOwnerId, imagesIds)
            else
                Result.Failure(e)
        }
    }

    /* ---------------------------------------------------------------------- */
    /*  Recipe sharing + deep links.                                          */
    /* ---------------------------------------------------------------------- */

    override fun generateShareRecipeLink(recipe: Recipe, currentUserUsername: String): Result<String> {
        try {
            // getCurrentUserId may throw; the catch below handles that like any other failure.
            var ownerUserId = getCurrentUserId("NOT_AUTH_USER")
            // A signed-out user can only share a recipe that already records its owner, since
            // there is no own id to use.
            var isAnonymousUser = ownerUserId == "NOT_AUTH_USER"
            if (isAnonymousUser) {
                if (recipe.ownerId.isNullOrEmpty()) {
                    return Result.Failure(NullPointerException())
                }
            }

            // A recorded owner always wins over the current user. Example: current user "u1"
            // sharing a recipe owned by "o1" produces a link with u=o1.
            if (!recipe.ownerId.isNullOrEmpty()) {
                ownerUserId = recipe.ownerId
            }

            var authorId = recipe.recipeAuthorId

            // A missing author id becomes "" rather than the owner's id.
            if (authorId.isNullOrEmpty()) {
               authorId = ""
            }

            var authorUsername = recipe.recipeAuthorUsername

            // A missing author username falls back to the sharing user's name, so the recipe is
            // credited to them.
            if (authorUsername.isNullOrEmpty()) {
                authorUsername = currentUserUsername
            }

            val recipeRemote = RecipeRemoteEntity.fromRecipe(
                recipe,
                ownerUserId,
                authorId,
                authorUsername
            )

            // Both identifiers go into the link, so an empty one fails before any link text is
            // built.
            if (recipeRemote.recipeId.isNullOrEmpty()) {
                return Result.Failure(EmptyRecipeException())
            }

            // The user id is checked on the built entity, since fromRecipe decides which id it
            // stores.
            if (recipeRemote.userId.isEmpty()) {
                return Result.Failure(NullPointerException())
            }

            // We share recipe's owner id
            val link = "https://cookbook.example/recipe?" +
                    "u=${recipeRemote.userId}&id=${recipeRemote.recipeId}"
            return Result.Success(link)
        } catch (e: Exception) {
            AppLogger.instance.logError(
                AppLogger.LogTag.AMPLIFY,
                "generateShareRecipeLink()",
                e
            )
            // On a true answer the whole link build is repeated with the same arguments.
            return if (retryIfUnauthorizedAccess(e, false))
                generateShareRecipeLink(recipe, currentUserUsername)
            else
                Result.Failure(e)
        }
    }

    /**
     * Builds a link to a user's profile without any network call or validation, so it always
     * succeeds.
     */
    override fun generateShareUserLink(
        userId: String,
        username: String
    ): Result<String> {
        // Both values are encoded for the query string, which the link's reader decodes.
        val link = "https://cookbook.example/user?" +
                "u=${Uri.encode(userId)}&n=${Uri.encode(username)}"

        // Example: username "ann lee" appears in the link as n=ann%20lee.
        return Result.Success(link)
    }

    /* ---------------------------------------------------------------------- */
    /*  Website scraping (owned by this class: builds an in-app Recipe).      */
    /* ---------------------------------------------------------------------- */

    override fun getRecipeFromLink(url: WebsiteUrl): RecipeLinkResult {
        try {
            // Checked before any Lambda call so a missing connection reports
            // NO_INTERNET_CONNECTION_EXCEPTION instead of a timeout; the factory's socket timeout
            // is 180000 ms, three minutes.
            if (!isInternetAvailable())
                return RecipeLinkResult(
                    null, RecipeErrorType.NO_INTERNET_CONNECTION_EXCEPTION,
                )

            // building a proxy for the lambda function
            val recipeFromLinkLambdaInterface =
                lambdaInvokerFactory.build(RecipeFromLinkLambdaInterface::class.java)
            // The proxy is built again on every call from the shared factory.
            val input = RecipeFromLinkInput(url)
            // running lambda
            val recipeFromLinkOutput = recipeFromLinkLambdaInterface.recipeFromLink(input)

            // The Lambda's error code picks the result: 0 maps the recipe, 1 is an unsupported
            // site, 2 an empty recipe, anything else OTHER_EXCEPTION.
            when (recipeFromLinkOutput.errorCode) {
                0 -> {
                    // Code 0 can still carry no recipe; that case is logged and reported exactly
                    // as code 2.
                    val recipe = recipeFromLinkOutput(recipeFromLinkOutput)
                    return if (recipe == null) {
                        sendLog(
                            "Website: ${url.url}",
                            AppLogger.LogStream.RECIPE_FROM_LINK_WEBSITE_ERROR.streamName,
                        )
                        RecipeLinkResult(null, RecipeErrorType.EMPTY_RECIPE)
                    } else {
                        RecipeLinkResult(recipe, null)
                    }
                }
                1 -> {
                    // The unsupported site is written to its own log stream so those sites can be
                    // listed apart from scraping errors.
                    sendLog("Website: ${url.url}", AppLogger.LogStream.NOT_SUPPORTED_WEBSITES.streamName)
                    return RecipeLinkResult(null, RecipeErrorType.SITE_NOT_SUPPORTED)
                }
                2 -> {
                    sendLog(
                        "Website: ${url.url}",
                        AppLogger.LogStream.RECIPE_FROM_LINK_WEBSITE_ERROR.streamName,
                    )
                    return RecipeLinkResult(null, RecipeErrorType.EMPTY_RECIPE)
                }
                else -> {
                    // Unknown codes are not logged, unlike codes 1 and 2.
                    return RecipeLinkResult(null, RecipeErrorType.OTHER_EXCEPTION)
                }
            }
        } catch (e: Exception) {
            AppLogger.instance.logError(AppLogger.LogTag.AMPLIFY, "getRecipeFromLink()", e)
            // On a true answer the Lambda is called again with the same URL, including the
            // connectivity check.
            return if (retryIfUnauthorizedAccess(e, false))
                getRecipeFromLink(url)
            else
                RecipeLinkResult(null , RecipeErrorType.OTHER_EXCEPTION)
        }
    }

    /* ---------------------------------------------------------------------- */
    /*  Current user id lookup (delegates to the auth client).                */
    /* ---------------------------------------------------------------------- */

    @Throws(Exception::class)
    override fun getCurrentUserId(errorDefaultValue: String?): String {
        // convertToRecipe and generateShareRecipeLink pass "NOT_AUTH_USER" here and compare the
        // answer against that value.
        return authHandler.getUserIdOrDefault(errorDefaultValue)
    }

    /* ---------------------------------------------------------------------- */
    /*  Auth delegation.                                                      */
    /* ---------------------------------------------------------------------- */

    override fun finishExternalRegistration(username: String): ExternalAuthError {
        // This and the following overrides forward unchanged; the first call into each one builds
        // its collaborator.
        return authHandler.finishExternalRegistration(username)
    }

    override fun confirmSignUp(
        username: String,
        password: String,
        verificationCode: String
    ): ConfirmSignUpResult {
        // Sign-up confirmation is carried out by the auth client's verifyAccount, which also
        // receives the password.
        return authHandler.verifyAccount(username, password, verificationCode)
    }

    override fun saveRecipe(recipe: Recipe, currentUserUsername: String): Result<Recipe> {
        // Saving, listing, importing, deleting and replacing recipes all go to the recipe
        // collaborator, which uses this class's image and user-id helpers.
        return recipeHandler.insertRecipe(recipe, currentUserUsername)
    }

    override fun getRecipes(): Result<List<Recipe>> {
        return recipeHandler.getOwnRecipes()
    }

    override fun sendUserMessage(
        userAttributes: UserAttributes?,
        message: String
    ): Result<Unit> {
        // Feedback goes through the analytics collaborator, the same one that writes CloudWatch
        // logs.
        return analyticsHandler.sendFeedback(userAttributes, message)
    }

    override fun importRecipeFromLink(recipeLink: RecipeLink): Result<Recipe> {
        return recipeHandler.getRecipe(recipeLink)
    }

    override fun signOut(): Result<Unit> {
        // Also called by retryIfUnauthorizedAccess when a session has expired, just before the
        // process exits.
        return authHandler.logout()
    }

    override fun signUp(username: String, email: String, password: String): RegisterResult {
        return authHandler.register(username, email, password)
    }

    override fun confirmPasswordReset(
        newPassword: String,
        verificationCode: String
    ): ForgotPasswordResult {
        return authHandler.changeForgottenPassword(newPassword, verificationCode)
    }

    override fun resendConfirmationCode(username: String): Result<Unit> {
        return authHandler.resendVerificationCode(username)
    }

    override fun authenticateExternally(
        activity: Activity,
        authProvider: AuthProvider,
        isNewAccountCheck: Boolean
    ): ExternalAuthError {
        // Takes the Activity because external sign-in is started from it.
        return authHandler.authenticateExternally(activity, authProvider, isNewAccountCheck)
    }

    override fun deleteRecipes(
        recipes: List<Recipe>,
        currentUserUsername: String
    ): Result<List<Recipe>> {
        return recipeHandler.deleteRecipes(recipes, currentUserUsername)
    }

    override fun forgotPassword(username: String): ForgotPasswordResult {
        return authHandler.sendForgottenPasswordRequest(username)
    }

    override fun signIn(username: String, password: String): LoginError {
        return authHandler.login(username, password)
    }

    override fun replaceRecipe(
        newRecipe: Recipe,
        currentUserUsername: String,
        oldRecipe: Recipe
    ): Result<Recipe> {
        return recipeHandler.updateRecipe(newRecipe, currentUserUsername, oldRecipe)
    }

    /* ---------------------------------------------------------------------- */
    /*  Search / feed / images delegation.                                    */
    /* ---------------------------------------------------------------------- */

    override fun searchRecipesByCursor(
        query: SearchQuery,
        loadSize: Int,
        pageKey: Pair<String, String>?
    ): Result<PagedResult<WebRecipe, Pair<String, String>>> {
        // Web recipes page by a pair of strings, while in-app recipe and ingredient searches page
        // by an Int offset.
        return searchHandler.searchWebRecipes(query, loadSize, pageKey)
    }

    override fun recognizeRecipeBlocks(bitmaps: List<Bitmap>): Result<List<RecipeBlocks>> {
        // Bitmaps go to the Textract-based collaborator, which gets the OCR processor and Lambda
        // factory from getInstance.
        return documentHandler.convertImagesToRecipe(bitmaps)
    }

    override fun getCurrentUser(): Result<UserAttributes> {
        return authHandler.getCurrentUserAttributes()
    }

    override fun searchRecipesByOffset(
        query: SearchQuery,
        loadSize: Int,
        loadFrom: Int?
    ): Result<PagedResult<Recipe, Int>> {
        return searchHandler.searchAppRecipes(query, loadSize, loadFrom)
    }

    override fun logEvent(eventName: String, vararg properties: Pair<String, Any>) {
        // The properties are spread back into varargs so the analytics collaborator receives them
        // as separate pairs.
        analyticsHandler.recordAnalyticsEvent(eventName, *properties)
    }

    override fun searchUsers(
        query: SearchUserQuery,
        loadSize: Int,
        loadFrom: Map<String, AttributeValue>?
    ): Result<PagedResult<Recipe, Map<String, AttributeValue>>> {
        // User searches page by a DynamoDB key map, so the last key of one page is passed back to
        // get the next.
        return searchHandler.searchUserRecipes(query, loadSize, loadFrom)
    }

    override fun sendLog(
        message: String,
        logsStream: String,
        logsGroup: String,
        currentUserAttributes: UserAttributes?
    ) {
        // Other members call this with only a message and a stream name; the group and user
        // attributes are passed on to the analytics collaborator unchanged.
        analyticsHandler.sendLog(message, logsStream, logsGroup, currentUserAttributes)
    }

    override fun changePassword(oldPassword: String, newPassword: String): PasswordChangeResult {
        return authHandler.changePassword(oldPassword, newPassword)
    }

    override fun searchRecipesByIngredients(
        query: SearchIngredientsQuery,
        loadSize: Int,
        loadFrom: Int?
    ): Result<PagedResult<Recipe, Int>> {
        return searchHandler.searchIngredientsRecipes(query, loadSize, loadFrom)
    }

    override fun fetchTaggedFeed(
        languagePreferences: Set<RecipeLanguage>,
        tagFilter: String?,
        loadSize: Int,
        loadFrom: Int?
    ): Result<RecipesFeedPage> {
        // The feed collaborator turns each entity through convertToRecipe, so feed recipes get
        // their image URLs and blanked own-user fields.
        return feedHandler.loadFeedPage(languagePreferences, tagFilter, loadSize, loadFrom)
    }

    companion object {
        /**
         * Holds the one repository; it is created on the first getInstance call and reused
         * afterwards.
         */
        private var instance: AmplifyRecipeRepository? = null

        /**
         * Returns the singleton repository, building the AWS SDK clients on first use
         * and passing them into the collaborators.
         */
        fun getInstance(context: Context): AmplifyRecipeRepository {
            // Later calls return the existing instance and ignore the context they pass.
            if (instance == null) {
                // The Cognito plugin is looked up here, so Amplify Auth with that plugin must be
                // configured before the first call.
                val authPlugin = Amplify.Auth.getPlugin(AWSCognitoAuthPlugin().pluginKey)
                // Unlike the retry helper, this cast is non-null, so a missing escape hatch fails
                // with an exception here.
                val awsMobileClient = authPlugin.escapeHatch as AWSMobileClient

                // The DynamoDB, CloudWatch Logs and Textract clients all use the mobile client as
                // credentials provider and the same fallbackRegion.
                val amazonDynamoDBClient = AmazonDynamoDBClient(awsMobileClient)
                amazonDynamoDBClient.region = Region.getRegion(fallbackRegion)

                val cloudWatchLogsClient = AmazonCloudWatchLogsClient(awsMobileClient)
                cloudWatchLogsClient.region = Region.getRegion(fallbackRegion)

                val amazonTextractClient = AmazonTextractClient(awsMobileClient)
                amazonTextractClient.region = Region.getRegion(fallbackRegion)

                val connectivityManager =
                    context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                // The preference store is used by retryIfUnauthorizedAccess to clear the stored
                // user when a session has expired.
                val sharedPrefManager = PreferenceStore.get(context)
                // The mapper also takes the mobile client as its S3 credentials provider.
                val dynamoDBMapper = DynamoDBMapper.builder()
                    .dynamoDBClient(amazonDynamoDBClient)
                    .awsCredentialsProviderForS3(awsMobileClient)
                    .build()
                // Feed, search, OCR and link scraping share this factory; the socket timeout of
                // 180000 ms lets Lambda calls run for up to three minutes.
                val lambdaInvokerFactory = LambdaInvokerFactory.builder()
                    .context(context)
                    .region(fallbackRegion)
                    .clientConfiguration(ClientConfiguration().withSocketTimeout(180000))
                    .credentialsProvider(awsMobileClient)
                    .build()
                // A fresh processor is made here and passed on to the OCR collaborator only.
                val ocrProcessor = NoOpOcrProcessor()

                instance = AmplifyRecipeRepository(
                    connectivityManager,
                    sharedPrefManager,
                    dynamoDBMapper,
                    lambdaInvokerFactory,
                    cloudWatchLogsClient,
                    amazonTextractClient,
                    ocrProcessor
                )
            }
            // Non-null at this point, because the branch above assigns it whenever it was null.
            return instance!!
        }
    }
}
