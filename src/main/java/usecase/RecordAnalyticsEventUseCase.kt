/*
 * Passes an event name and its key-value properties straight to the user repository's trackEvent.
 */
package usecase

import app.auth.UserRepository

class RecordAnalyticsEventUseCase(
    private val databaseRepository: UserRepository
) {
    fun recordEvent(eventName: String, vararg properties: Pair<String, Any>) {
        databaseRepository.trackEvent(eventName, *properties)
    }
}
