package usecase

import app.auth.UserRepository
import com.dalmedex.chefs.model.network.ShareRecipeBundle as UserInfo
import app.core.Result

class CreateUserProfileUseCase(
    private val databaseRepository: UserRepository
) {
    /**
     * Looks up UserInfo by both id and username, and forwards the Result without change.
     */
    fun createUserProfile(userId: String, username: String): Result<UserInfo> {
        return databaseRepository.getUserInfo(userId, username)
    }
}
