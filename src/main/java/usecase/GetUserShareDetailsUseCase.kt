package usecase

import app.auth.UserRepository
import com.dalmedex.chefs.model.network.ShareRecipeBundle
import app.core.Result

/**
 * No current username is looked up here; the caller passes both the id and the username.
 */
class GetUserShareDetailsUseCase(
    private val databaseRepository: UserRepository
) {
    /**
     * Looks up ShareRecipeBundle by both id and username, and forwards the Result without change.
     */
    fun getUserShareDetails(userId: String, username: String): Result<ShareRecipeBundle> {
        return databaseRepository.getUserShareDetails(userId, username)
    }
}
