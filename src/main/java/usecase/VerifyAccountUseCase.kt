package usecase

import app.auth.AuthRepository
import app.auth.RecipeRepository
import app.auth.UserRepository
import app.auth.model.ConfirmSignUpResult
import app.core.Result

class VerifyAccountUseCase(
    private val authRepository: AuthRepository,
    private val databaseRepository: UserRepository,
    recipeRepository: RecipeRepository
) : InitDatabaseUseCase(databaseRepository, recipeRepository) {
    suspend fun verifyAccount(
        username: String,
        password: String,
        verificationCode: String,
    ): ConfirmSignUpResult {
        // 1. Clear local data and the user
        // 2. Confirm sign up
        // 3. Refresh the user attributes, clear local data and
        //    download all user's recipes from the cloud into the local database
        databaseRepository.clearLocalData()
        // Clears the previous session before confirming, so a failed confirmation leaves the
        // device signed out with empty local data.
        databaseRepository.clearUser()
        val status: ConfirmSignUpResult = authRepository.confirmSignUp(
            username, password, verificationCode
        )
        // Confirmation errors are returned directly and the database is not initialized.
        if (status != ConfirmSignUpResult.OK) {
            return status
        }
        // Uses externalAuth = false because this is a username and password account.
        val result: Result<String> = initDatabaseAfterLogin(externalAuth = false)
        if (result is Result.Failure) {
            // Signs the user out after setup fails, and reports INIT_DB_EXCEPTION.
            authRepository.signOut()
            return ConfirmSignUpResult.INIT_DB_EXCEPTION
        } else {
            return ConfirmSignUpResult.OK
        }
    }
}
