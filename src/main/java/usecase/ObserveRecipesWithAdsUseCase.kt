/*
 * Builds a paged feed typed as Any from the recipe repository, given the ad factory, an optional
 * tag filter and a lambda reading language preferences.
 */
package usecase

import androidx.paging.PagingData
import app.auth.RecipeRepository
import app.auth.UserRepository
import app.ads.AdFactory
import kotlinx.coroutines.flow.Flow

class ObserveRecipesWithAdsUseCase(
    private val recipeRepository: RecipeRepository,
    private val databaseRepository: UserRepository,
    private val adFactory: AdFactory
) {
    fun observeRecipesWithAds(tagFilter: String?): Flow<PagingData<Any>> =
        recipeRepository.getRecipesFeed(adFactory, tagFilter) {
            databaseRepository.getLanguagePreferences()
        }
}
