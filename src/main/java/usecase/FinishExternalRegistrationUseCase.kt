package usecase

import android.app.Activity
import app.auth.AuthRepository
import app.auth.RecipeRepository
import app.auth.UserRepository
import app.auth.model.ExternalAuthError
import app.core.Result
import com.amplifyframework.auth.AuthProvider

class FinishExternalRegistrationUseCase(
    private val authRepository: AuthRepository,
    private val databaseRepository: UserRepository,
    recipeRepository: RecipeRepository,
) : InitDatabaseUseCase(databaseRepository, recipeRepository) {
    suspend fun finishExternalRegistration(
        activity: Activity, authProvider: AuthProvider, username: String
    ): ExternalAuthError {
        // 1. Clear local data and the user
        // 2. Complete external sign in with username
        // 3. Refresh the user attributes, clear local data and
        //    download all user's recipes from the cloud into the local database
        databaseRepository.clearLocalData()
        // Clears before completing sign-in, so an error leaves no previous user's data behind.
        databaseRepository.clearUser()
        val error: ExternalAuthError =
            authRepository.completeSocialSignIn(activity, authProvider, username)
        // Provider or username errors are returned before any database work.
        if (error != ExternalAuthError.OK) {
            return error
        }
        val result: Result<String> = initDatabaseAfterLogin(externalAuth = true)
        if (result is Result.Failure) {
            // After setup fails, the user is signed out and INIT_DB_EXCEPTION is
            // returned.
            authRepository.signOut()
            return ExternalAuthError.INIT_DB_EXCEPTION
        } else {
            return ExternalAuthError.OK
        }
    }
}
