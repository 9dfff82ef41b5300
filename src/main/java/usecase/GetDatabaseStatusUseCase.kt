package usecase

import app.auth.UserRepository
import app.auth.model.UserAttributes

class GetDatabaseStatusUseCase(
    private val databaseRepository: UserRepository,
) {
    /**
     * Returns the cached user attributes and makes no network refresh here.
     */
    fun getDatabaseStatus(): UserAttributes? {
        return databaseRepository.getUserAttributes()
    }
}
