package app.auth

import android.content.res.Resources
import app.auth.model.UserAttributes
import com.dalmedex.chefs.model.network.ShareRecipeBundle
import app.core.PreferenceStore
import app.core.Result
import app.core.Result.Failure
import app.core.Result.Success
import app.data.repository.ChefsService
import app.data.repository.LocalRecipeStore
import com.dalmedex.chefs.model.Language
import java.util.Locale

/**
 * A repository that handles users.
 *
 * @param sharedPrefManager manager that handles handle sharing preference data within an app.
 * @param localDataSource database that handles recipe data stored locally.
 * @param remoteDataSource API connected to a remote data service.
 * @param getCurrentLocale the provider of the current system's locale.
 */
class UserRepository(
        private val sharedPrefManager: PreferenceStore,
        private val localDataSource: LocalRecipeStore,
        private val remoteDataSource: ChefsService,
        private val getCurrentLocale: () -> Locale
) {
    /**
     * In-memory copy of the current user. It is filled by refreshUserAttributes or the first
     * getUserAttributes read, and cleared by clearUser.
     */
    private var cachedUserAttributes: UserAttributes? = null
    // MARK: Private Methods
    /**
     * Saves the current user's email.
     *
     * @param email the user's email.
     */
    private fun saveEmail(email: String?): Result<String> {
        return try {
            // A null or empty email fails with NotFoundException and nothing is written.
            if (email == null || email.isEmpty()) {
                return Failure(Resources.NotFoundException())
            }
            sharedPrefManager.putString("current_user_email", email)
            Success("Successfully set current user's email")
        } catch (exception: Exception) {
            Failure(exception)
        }
    }

    private fun saveExternalAuthFlag(externalAuth: Boolean): Result<String> {
        return try {
            sharedPrefManager.putBoolean("current_user_is_external_auth", externalAuth)
            Success("Successfully set current user's type")
        } catch (exception: Exception) {
            Failure(exception)
        }
    }
    /**
     * Saves the current user's username.
     *
     * @param username the user's username.
     */
    private fun saveUsername(username: String?): Result<String> {
        return try {
            // A null or empty username fails the same way, before any write.
            if (username == null || username.isEmpty()) {
                return Failure(Resources.NotFoundException())
            }
            sharedPrefManager.putString("current_user_username", username)
            Success("Successfully set current user's username")
        } catch (exception: Exception) {
            Failure(exception)
        }
    }
    /**
     * Gets the default main languages based on the phone's system language and remembers them.
     *
     * @return the default main languages of the app.
     */
    private fun defaultLanguages(): Set<Language> {
        // This yields a single language taken from the locale's language code. Saving it means
        // later calls read it back instead of recomputing it.
        val mainLanguages = setOf(Language.fromCode(getCurrentLocale().language))
        saveLanguagePreferences(mainLanguages)
        return mainLanguages
    }
    // MARK: Interface Methods
    /**
     * Gets the languages preferred by the user.
     *
     * @return the languages preferred by the user.
     */
    fun getLanguagePreferences(): Set<Language> {
        val selectedLanguages = sharedPrefManager.getStringSet("language_preferences", setOf())
        // An empty stored set counts as "not chosen yet" and triggers the locale default.
        return if (selectedLanguages.isEmpty()) {
            defaultLanguages()
        } else {
            selectedLanguages.map { Language.fromCode(it) }.toSet()
        }
    }
    /**
     * Gets the link to share the user's profile, titled with the username.
     *
     * @param userId the user's identifier.
     * @param username the user's username.
     * @return the user's profile link and username.
     */
    fun getUserShareDetails(userId: String, username: String): Result<ShareRecipeBundle> {
        return when (val result = remoteDataSource.generateShareUserLink(userId, username)) {
            is Failure -> result
            is Success -> Success(ShareRecipeBundle(text = result.data, title = username))
        }
    }

    /**
     * Both the cache and the stored user are cleared, so the next getUserAttributes reads fresh
     * values.
     */
    fun clearUser() {
        cachedUserAttributes = null
        sharedPrefManager.clearCurrentUser()
    }

    /**
     * Refresh the current authenticated user's attributes (username/email + auth type) from the backend.
     */
    fun refreshUserAttributes(isExternalAuth: Boolean): Result<String> {
        // Fetch the attributes from the remote data source
        val remote = remoteDataSource.getCurrentUser()
        if (remote is Failure) {
            return remote
        }
        // This cast holds because the Failure case already returned above.
        val data = (remote as Success).data
        // Persist attributes
        val saveUsernameResult = saveUsername(data.username)
        if (saveUsernameResult is Failure) return saveUsernameResult
        val saveEmailResult = saveEmail(data.email)
        if (saveEmailResult is Failure) return saveEmailResult
        val saveAuthTypeResult = saveExternalAuthFlag(isExternalAuth)
        if (saveAuthTypeResult is Failure) return saveAuthTypeResult
        cachedUserAttributes = UserAttributes(data.username, data.email, isExternalAuth)
        return Success("Successfully set current user's auth data")
    }
    /**
     * Saved the languages preferred by the user.
     *
     * @param languages the languages preferred by the user.
     */
    fun saveLanguagePreferences(languages: Set<Language>) {
        val languagesCodes = languages.map { it.languageCode }.toSet()
        sharedPrefManager.putStringSet("language_preferences", languagesCodes)
    }
    /**
     * Clear all local data.
     */
    fun clearLocalData() {
        localDataSource.clearRecipes()
    }

    /**
     * Gets the current user's email.
     *
     * @return the current user's email.
     */
    private fun getEmail(): String {
        return sharedPrefManager.getString("current_user_email", "")
    }

    private fun isExternalAuth(): Boolean {
        // When no flag is stored, the user counts as externally authenticated.
        return sharedPrefManager.getBoolean("current_user_is_external_auth", true)
    }
    /**
     * Gets the current user's username.
     *
     * @return the current user's username.
     */
    fun getUsername(): String {
        return sharedPrefManager.getString("current_user_username", "")
    }
    /**
     * Gets the current user's attributes.
     *
     * @return the current user's attributes.
     */
    fun getUserAttributes(): UserAttributes? {
        val cached = cachedUserAttributes
        if (cached != null) {
            return cached
        }
        val username = getUsername()
        val email = getEmail()
        val isExternal = isExternalAuth()
        // Null is returned only when both the username and the email are missing. If either is
        // present, attributes are built.
        if (username.isEmpty() && email.isEmpty()) {
            return null
        }
        // Once cached, later preference changes are not seen until clearUser or
        // refreshUserAttributes.
        cachedUserAttributes = UserAttributes(username, email, isExternal)
        return cachedUserAttributes
    }
    /**
     * Track an event.
     *
     * @param eventName the event's name.
     * @param properties the event's properties.
     */
    fun trackEvent(eventName:String, vararg properties: Pair<String, Any>) {
        remoteDataSource.logEvent(eventName, *properties)
    }
    /**
     * Sends a message on behalf of the user.
     *
     * @param userAttributes the user's attributes.
     * @param message the message to send.
     */
    fun sendUserMessage(userAttributes: UserAttributes?, message: String): Result<Unit> {
        return remoteDataSource.sendUserMessage(userAttributes, message)
    }
    /**
     * Sends logs.
     *
     * @param message the message to log
     * @param logsStream the name of the logs' stream.
     * @param userAttributes the user's attributes.
     */
    fun sendLog(message:String, logsStream: String, userAttributes: UserAttributes?) {
        remoteDataSource.sendLog(message, logsStream, currentUserAttributes = userAttributes)
    }

    /**
     * A factory to create [UserRepository]s.
     */
    companion object UserRepositoryFactory {
        private var instance: UserRepository? = null

        /**
         * Create a new [UserRepository].
         *
         * @param sharedPrefManager manager that handles handle sharing preference data within an app.
         * @param localDataSource database that handles recipe data stored locally.
         * @param remoteDataSource API connected to a remote data service.
         * @param getCurrentLocale the provider of the current system's locale.
         */
        fun create(
                sharedPrefManager: PreferenceStore,
                localDataSource: LocalRecipeStore,
                remoteDataSource: ChefsService,
                getCurrentLocale: () -> Locale
        ): UserRepository {
            // The first call's arguments build the single instance, and later arguments are
            // ignored.
            if (instance == null) {
                instance = UserRepository(sharedPrefManager, localDataSource, remoteDataSource, getCurrentLocale)
            }
            return instance!!
        }
    }
}
