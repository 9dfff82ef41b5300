/*
 * Starts password recovery for a username through the auth repository, returning its result
 * unchanged.
 */
package usecase

import app.auth.AuthRepository
import app.auth.model.ForgotPasswordResult

class ForgotPasswordUseCase(
    private val authRepository: AuthRepository
) {
    fun forgotPassword(username: String): ForgotPasswordResult {
        return authRepository.forgotPassword(username)
    }
}
