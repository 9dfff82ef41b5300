/*
 * Returns the user repository's stored user attributes, which may be null.
 */
package usecase

import app.auth.UserRepository
import app.auth.model.UserAttributes

class GetUserAttributesUseCase(
    private val databaseRepository: UserRepository,
) {
    fun getUserAttributes(): UserAttributes? {
        return databaseRepository.getUserAttributes()
    }
}
