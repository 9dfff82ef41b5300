package usecase

import app.auth.RecipeRepository
import app.auth.UserRepository
import app.core.Result

open class InitDatabaseUseCase(
    private val databaseRepository: UserRepository,
    private val recipeRepository: RecipeRepository,
) {
    // Refresh the data in UserRepository. Clear recipes database and download all user's recipes
    //   from the cloud into the local database.
    // If there are errors, return the failure
    // If everything is ok, return the result of refreshing the user attributes
    suspend fun initDatabaseAfterLogin(externalAuth: Boolean): Result<String> {
        // Refresh the user attributes.
        // If that call fails, return failure at once
        val result: Result<String> =
            databaseRepository.refreshUserAttributes(externalAuth)
        // Stop before touching local data, so a failed refresh leaves the local recipes as they
        // were.
        if (result is Result.Failure) {
            return result
        }
        // Clear local recipes
        databaseRepository.clearLocalData()
        // Download all recipes
        val downloadResult: Result<Unit> =
            recipeRepository.downloadAllRecipes()
        // On download failure, local data and the user are both cleared, so no partial recipe set
        // or half-initialized user remains.
        if (downloadResult is Result.Failure) {
            // If downloadAllRecipes errors, clear the local data and the user
            databaseRepository.clearLocalData()
            databaseRepository.clearUser()
            return downloadResult
        }
        // Success returns the refresh result, not the download result, so callers get the String
        // payload.
        return result
    }
}
