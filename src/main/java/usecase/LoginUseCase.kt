package usecase

import app.auth.AuthRepository
import app.auth.RecipeRepository
import app.auth.UserRepository
import app.auth.model.LoginError
import app.core.Result

class LoginUseCase(
    private val authRepository: AuthRepository,
    private val databaseRepository: UserRepository,
    recipeRepository: RecipeRepository,
) : InitDatabaseUseCase(databaseRepository, recipeRepository) {
    suspend fun login(username: String, password: String): LoginError {
        // 1. Clear local data and the user.
        // 2. Sign in
        // 3. Refresh the user attributes, clear local data and
        //    download all recipes from the cloud into the local database
        // 4. If everything went according to plan, return LoginError.OK
        databaseRepository.clearLocalData()
        // Clears local data and the user before sign-in, so a failed login never shows the
        // previous account's recipes.
        databaseRepository.clearUser()
        val result: LoginError = authRepository.signIn(username, password)
        // Sign-in errors are returned before the database is initialized.
        if (result != LoginError.OK) {
            return result
        }
        val initResult: Result<String> = initDatabaseAfterLogin(externalAuth = false)
        if (initResult is Result.Failure) {
            // Signs the user out after setup fails, and reports INIT_DB_EXCEPTION.
            authRepository.signOut()
            return LoginError.INIT_DB_EXCEPTION
        } else {
            return LoginError.OK
        }
    }
}
