package usecase

import app.auth.AuthRepository
import app.core.Result

class ResendVerificationCodeUseCase(
    private val authRepository: AuthRepository
) {
    /**
     * The username may also be the email of the sign-up awaiting confirmation.
     */
    fun resendVerificationCode(username: String): Result<Unit> {
        // The repository's Result is returned unchanged; failures are not retried here.
        return authRepository.resendConfirmationCode(username)
    }
}
