/*
 * Stores the given set of languages as the user's language preferences.
 */
package usecase

import app.auth.UserRepository
import com.dalmedex.chefs.model.Language

class SetLanguagesUseCase(
    private val databaseRepository: UserRepository,
) {
    fun setLanguages(languages: Set<Language>) {
        databaseRepository.saveLanguagePreferences(languages)
    }
}
