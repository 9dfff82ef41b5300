/*
 * Sends a feedback message, with the user's attributes or null, through the user repository, and
 * returns its result.
 */
package usecase

import app.auth.UserRepository
import app.auth.model.UserAttributes
import app.core.Result

class SendFeedbackUseCase(
    private val databaseRepository: UserRepository
) {
    operator fun invoke(userAttributes: UserAttributes?, message: String): Result<Unit> {
        return databaseRepository.sendUserMessage(userAttributes, message)
    }
}
