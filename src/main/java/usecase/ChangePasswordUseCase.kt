/*
 * Changes the password by handing old and new values straight to the auth repository and returning
 * its result unchanged.
 */
package usecase

import app.auth.AuthRepository
import app.auth.model.PasswordChangeResult

class ChangePasswordUseCase(
    private val authRepository: AuthRepository
) {
    fun changePassword(oldPassword: String, newPassword: String): PasswordChangeResult {
        return authRepository.changePassword(oldPassword, newPassword)
    }

    operator fun invoke(oldPassword: String, newPassword: String) = changePassword(oldPassword, newPassword)
}
