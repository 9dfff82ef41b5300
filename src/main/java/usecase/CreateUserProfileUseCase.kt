package usecase

import app.auth.UserRepository
import app.auth.model.UserInfo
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
