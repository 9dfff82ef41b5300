/*
 * Completes a password reset by forwarding the new password and verification code to the auth
 * repository, returning its result.
 */
package usecase

import app.auth.AuthRepository
import app.auth.model.ForgotPasswordResult

class ConfirmPasswordResetUseCase(
    private val authRepository: AuthRepository
) {
    fun confirmPasswordReset(
        newPassword: String,
        verificationCode: String
    ): ForgotPasswordResult {
        return authRepository.confirmResetPassword(newPassword, verificationCode)
    }
}
