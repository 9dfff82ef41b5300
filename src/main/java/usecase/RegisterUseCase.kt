/*
 * Signs up a user through the auth repository and returns its RegisterResult unchanged.
 */
package usecase

import app.auth.AuthRepository
import app.auth.model.RegisterResult

class RegisterUseCase(
    private val authRepository: AuthRepository
) {
    fun register(username: String, email: String, password: String): RegisterResult {
        return authRepository.signUp(username, email, password)
    }
}
