package usecase

import app.auth.AuthRepository
import app.auth.UserRepository
import app.core.Result

class LogoutUseCase(
    private val authRepository: AuthRepository,
    private val databaseRepository: UserRepository
) {
    /**
     * Signs out; only then are the user and the local recipes cleared.
     */
    operator fun invoke(): Result<Unit> {
        val result = authRepository.signOut()
        // On a failed sign-out nothing local is cleared, and that failure is returned as is.
        if (result is Result.Success) {
            databaseRepository.clearUser()
            databaseRepository.clearLocalData()
        }
        return result
    }
}
