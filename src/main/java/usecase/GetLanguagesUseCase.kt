/*
 * Reads the saved language preferences from the user repository as a set.
 */
package usecase

import app.auth.UserRepository
import com.dalmedex.chefs.model.Language

class GetLanguagesUseCase(
    private val databaseRepository: UserRepository,
) {
    fun getLanguages(): Set<Language> {
        return databaseRepository.getLanguagePreferences()
    }
}
