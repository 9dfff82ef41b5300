/*
 * Declares the app's backend contract as one interface covering recipe recognition, storage,
 * sharing and search, account sign-up and sign-in, and messaging and logging. Most calls return an
 * app.core.Result wrapper, but the auth calls return their own result or error types, and
 * getRecipeFromLink returns its result type directly. None of the methods are suspend functions.
 * The search methods are paged: each takes a load size plus a nullable page key whose type differs
 * per method.
 */
package app.data.repository

import android.app.Activity
import android.graphics.Bitmap
import app.auth.model.ConfirmSignUpResult
import app.auth.model.ExternalAuthError
import app.auth.model.ForgotPasswordResult
import app.auth.model.LoginError
import app.auth.model.PasswordChangeResult
import app.auth.model.RegisterResult
import app.auth.model.UserAttributes
import app.core.Result
import recipes.feed.RecipesFeedPage
import com.dalmedex.chefs.model.Language
import app.query.RecipeLinkResult
import app.query.WebRecipe
import app.search.PagedResult
import com.amazonaws.services.dynamodbv2.model.AttributeValue
import com.amplifyframework.auth.AuthProvider
import com.dalmedex.chefs.datasource.remote.model.RecipeLink
import com.dalmedex.chefs.model.launch_strategy.WebsiteUrl
import com.dalmedex.chefs.model.recipes.Recipe
import com.dalmedex.chefs.model.recipes.RecipeBlocks
import com.dalmedex.chefs.model.search_recipes.SearchIngredientsQuery
import com.dalmedex.chefs.model.search_recipes.SearchQuery
import com.dalmedex.chefs.model.search_recipes.SearchUserQuery

interface ChefsService {

    fun recognizeRecipeBlocks(bitmaps: List<Bitmap>): Result<List<RecipeBlocks>>
    fun saveRecipe(recipe: Recipe, currentUserUsername: String): Result<Recipe>
    /**
     * Takes both the old and the new recipe so an implementation can see what is being replaced;
     * the result holds a single Recipe.
     */
    fun replaceRecipe(newRecipe: Recipe, currentUserUsername: String, oldRecipe: Recipe): Result<Recipe>
    fun generateShareRecipeLink(recipe: Recipe, currentUserUsername: String): Result<String>

    fun getRecipes(): Result<List<Recipe>>
    fun deleteRecipes(recipes: List<Recipe>, currentUserUsername: String): Result<List<Recipe>>
    fun importRecipeFromLink(recipeLink: RecipeLink): Result<Recipe>
    /**
     * Offset paging: loadFrom is an Int, and the returned PagedResult is keyed by Int as well.
     */
    fun searchRecipesByOffset(query: SearchQuery, loadSize: Int, loadFrom: Int?): Result<PagedResult<Recipe, Int>>
    /**
     * Cursor paging over web recipes: the page key is a pair of strings, and the result pairs
     * WebRecipe items with that same key type.
     */
    fun searchRecipesByCursor(query: SearchQuery, loadSize: Int, pageKey: Pair<String, String>?): Result<PagedResult<WebRecipe, Pair<String, String>>>
    fun searchRecipesByIngredients(query: SearchIngredientsQuery, loadSize: Int, loadFrom: Int?): Result<PagedResult<Recipe, Int>>
    /**
     * Pages are keyed by an AWS SDK DynamoDB AttributeValue map, so callers of this method depend
     * on that model type.
     */
    fun searchUsers(query: SearchUserQuery, loadSize: Int, loadFrom: Map<String, AttributeValue>?): Result<PagedResult<Recipe, Map<String, AttributeValue>>>
    /**
     * Unlike its neighbours, this returns RecipeLinkResult itself rather than a Result wrapper.
     */
    fun getRecipeFromLink(url: WebsiteUrl): RecipeLinkResult
    fun fetchTaggedFeed(languagePreferences: Set<Language>, tagFilter: String?, loadSize: Int, loadFrom: Int?): Result<RecipesFeedPage>


    fun forgotPassword(username: String): ForgotPasswordResult
    fun signUp(username: String, email: String, password: String): RegisterResult
    /**
     * The return type is a non-null LoginError rather than a Result, so both success and failure
     * have to be expressed through that type.
     */
    fun signIn(username: String, password: String): LoginError
    /**
     * Kotlin forbids overriding implementations from redeclaring a default argument, so the
     * default declared here is the one that applies. A caller that omits isNewAccountCheck passes
     * true.
     */
    fun authenticateExternally(activity: Activity, authProvider: AuthProvider, isNewAccountCheck: Boolean = true): ExternalAuthError
    fun confirmSignUp(username: String, password: String, verificationCode: String): ConfirmSignUpResult
    fun resendConfirmationCode(username: String): Result<Unit>
    fun finishExternalRegistration(username: String): ExternalAuthError
    fun getCurrentUser(): Result<UserAttributes>
    fun signOut(): Result<Unit>
    fun confirmPasswordReset(newPassword: String, verificationCode: String): ForgotPasswordResult
    fun changePassword(oldPassword: String, newPassword: String): PasswordChangeResult

    fun sendUserMessage(userAttributes: UserAttributes?, message: String): Result<Unit>
    /**
     * Returns nothing, so a caller cannot tell whether the log was delivered. When omitted,
     * logsGroup falls back to "/chefs-app/logs/" and currentUserAttributes falls back to null.
     */
    fun sendLog(message: String, logsStream: String, logsGroup: String = "/chefs-app/logs/", currentUserAttributes: UserAttributes? = null)
    /**
     * Properties arrive as a vararg of name-value pairs, for example logEvent("open", "count" to
     * 3), with values typed as Any.
     */
    fun logEvent(eventName: String, vararg properties: Pair<String, Any>)
    fun generateShareUserLink(userId: String, username: String): Result<String>
    @Throws(Exception::class)
    fun getCurrentUserId(errorDefaultValue: String?): String
}
