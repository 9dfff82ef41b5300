/*
 * Sends a message to a log stream, attaching the current user attributes, possibly null, fetched
 * just before sending.
 */
package usecase

import app.auth.UserRepository

class LogMessageUseCase(
    private val databaseRepository: UserRepository,
) {
    fun logMessage(message: String, logStream: String) {
        val attributes = databaseRepository.getUserAttributes()
        databaseRepository.sendLog(message, logStream, attributes)
    }
}
