package usecase

import android.app.Activity
import app.auth.AuthRepository
import app.auth.RecipeRepository
import app.auth.UserRepository
import app.auth.model.ExternalAuthError
import app.core.Result
import com.amplifyframework.auth.AuthProvider

/**
 * Shares the post-login database setup with the other sign-in use cases through
 * InitDatabaseUseCase.
 */
class AuthenticateExternallyUseCase(
    private val authRepository: AuthRepository,
    private val databaseRepository: UserRepository,
    recipeRepository: RecipeRepository
) : InitDatabaseUseCase(databaseRepository, recipeRepository) {
    suspend fun authenticateExternally(
        activity: Activity,
        authProvider: AuthProvider,
    ): ExternalAuthError {
        // 1. Clear local data and the user.
        databaseRepository.clearLocalData()
        // Clearing happens before sign-in, so a failed sign-in still leaves no previous user's
        // data behind.
        databaseRepository.clearUser()

        // 2. Sign in with external provider
        // 3. Refresh the user attributes, clear local data and
        //    download all user's recipes from the cloud into the local database
        val error: ExternalAuthError =
            authRepository.signInWithSocialProvider(activity, authProvider)
        // Any provider error is returned as is, and the database is not initialized.
        if (error != ExternalAuthError.OK) {
            return error
        }
        val result: Result<String> = initDatabaseAfterLogin(externalAuth = true)
        if (result is Result.Failure) {
            // The user is signed out after setup fails, and the caller sees
            // INIT_DB_EXCEPTION rather than the underlying failure.
            authRepository.signOut()
            return ExternalAuthError.INIT_DB_EXCEPTION
        } else {
            return ExternalAuthError.OK
        }
    }
}
