package app.auth

import android.graphics.Bitmap
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import app.ads.AdFactory
import app.ads.AdLoader
import app.core.AppLogger
import app.exceptions.EmptyRecipeException
import app.core.Result
import app.exceptions.TimeoutException
import com.dalmedex.chefs.model.Language
import com.dalmedex.chefs.model.network.ShareRecipeBundle
import app.data.paging.QueryPagingSource
import recipes.feed.RecipesFeedPagingSource
import app.data.repository.ChefsService
import app.data.repository.LocalRecipeStore
import app.query.InvalidateSourceWrapper
import app.query.SearchAppWebRecipesResult
import app.query.SearchIngredientsRecipesResult
import com.dalmedex.chefs.datasource.remote.model.RecipeLink
import com.dalmedex.chefs.model.launch_strategy.WebsiteUrl
import com.dalmedex.chefs.model.recipes.Recipe
import com.dalmedex.chefs.model.search_recipes.SearchIngredientsQuery
import com.dalmedex.chefs.model.search_recipes.SearchQuery
import com.dalmedex.chefs.model.search_recipes.SearchUserQuery
import kotlinx.coroutines.flow.Flow

class RecipeRepository private constructor(private val localDataSource: LocalRecipeStore, private val remoteDataSource: ChefsService) {

    companion object {
        /**
         * Not synchronized. Two threads calling getOrCreate at the same time could each build an
         * instance.
         */
        private var instance: RecipeRepository? = null

        /**
         * The arguments matter only on the first call. Later calls return the existing instance
         * and ignore the data sources they are given.
         */
        fun getOrCreate(localDataSource: LocalRecipeStore, remoteDataSource: ChefsService) = instance ?: RecipeRepository(localDataSource, remoteDataSource).also { instance = it }
    }

    /**
     * Checks whether the new recipe differs from the old one only in its favourite state.
     *
     * @param oldRecipe The recipe before the change
     * @param newRecipe The new recipe data
     * @return true if only the favourite state differs, false otherwise
     */
    private fun isOnlyFavouriteToggled(oldRecipe: Recipe, newRecipe: Recipe) = oldRecipe == newRecipe.deepCopy().also { it.isFavourite = !it.isFavourite }

    /**
     * Builds recipe blocks from the provided images.
     *
     * @param bitmaps List of recipe images
     * @return A result containing the list of recipe blocks
     */
    fun createRecipeBlocks(bitmaps: List<Bitmap>) = remoteDataSource.recognizeRecipeBlocks(bitmaps)

    /**
     * Observes saved recipes matching the given query.
     *
     * @param query Search query to filter recipes
     * @return A flow of paginated recipes
     */
    fun searchSavedRecipes(query: String) = localDataSource.searchRecipes(query)

    /**
     * Retrieves all saved recipes.
     *
     * @return A flow of paginated recipes
     */
    fun getSavedRecipes() = localDataSource.observeRecipes()

    /**
     * Scrapes a recipe from the provided website URL.
     *
     * @param url Recipe website URL
     * @return A result containing the scraped recipe information
     */
    fun fetchWebRecipe(url: WebsiteUrl) = remoteDataSource.getRecipeFromLink(url)

    /**
     * Imports a recipe using a recipe link.
     *
     * @param recipeLink Recipe link
     * @return A result containing the imported recipe
     */
    fun fetchRecipeByLink(recipeLink: RecipeLink) = remoteDataSource.importRecipeFromLink(recipeLink)

    /**
     * Adds a recipe to the local storage and tries to save it to the user's online recipes.
     *
     * @param recipe The recipe to be added
     * @param currentUserUsername The current user's username
     * @return A result containing the newly added recipe
     */
    suspend fun addRecipe(recipe: Recipe, currentUserUsername: String): Result<Recipe> {
        // Saving again is refused for any recipe already stored locally, and for the user's own
        // recipe that is already online. Another user's online recipe may still be copied.
        if (recipe.isSavedLocally() || (recipe.isSavedRemotely() && recipe.isOwnRecipe())) {
            val error = Exception("Tried to save an existing user's recipe")
            AppLogger.logError(AppLogger.LogTag.REPOSITORY, "addRecipe()", error)
            return Result.Failure(error)
        }

        // Strips the saved state from the incoming recipe before the insert. This mutates the
        // caller's object.
        recipe.convertToNotSavedRecipe()

        // Recipes of other users are saved as private.
        if (!recipe.isOwnRecipe()) recipe.isPrivate = true

        val insertResult = localDataSource.insertRecipes(listOf(recipe))
        if (insertResult is Result.Failure) return insertResult
        // An empty insert result counts as a failure and is reported as TimeoutException.
        val addedRecipe = (insertResult as Result.Success<List<Recipe>>).data.getOrNull(0)
            ?: return Result.Failure(TimeoutException())

        // If the recipe could not be saved online, then the recipe is still saved to
        // the cache
        val remoteResult = remoteDataSource.saveRecipe(addedRecipe, currentUserUsername)
        // A remote failure still returns success, with the locally inserted copy.
        if (remoteResult is Result.Failure) return Result.Success(addedRecipe)

        return localDataSource.updateRecipe(addedRecipe, (remoteResult as Result.Success<Recipe>).data)
    }

    /**
     * Deletes a list of recipes from the local storage and removes the remotely saved
     * ones from the online database.
     *
     * @param recipes The list of recipes to delete
     * @param currentUserUsername The current user's username
     * @return [Result.Success] if all recipes were successfully deleted, otherwise [Result.Failure]
     */
    fun deleteRecipes(recipes: List<Recipe>, currentUserUsername: String): Result<Unit> {
        val recipesToDeleteOnline = recipes.filter { it.isSavedRemotely() }
        val recipesToDeleteOffline = recipes.filterNot { it.isSavedRemotely() }

        // Recipes that were never saved online get no remote call. They are handed straight to the
        // local store.
        localDataSource.deleteRecipes(recipesToDeleteOffline)
        val deleteResult = remoteDataSource.deleteRecipes(recipesToDeleteOnline, currentUserUsername)
        // On a remote failure this returns early. deleteRecipes has already run for the local-only
        // recipes at that point, so those changes are not rolled back.
        if (deleteResult is Result.Failure) return deleteResult
        val deletedRecipes = (deleteResult as Result.Success<List<Recipe>>).data
        localDataSource.deleteRecipes(deletedRecipes)

        // Check if the number of deleted recipes in the database is the same as we deleted
        return if (recipesToDeleteOnline.size == deletedRecipes.size) {
            Result.Success(Unit)
        } else {
            val logException = Exception("Not all recipes were deleted")
            AppLogger.logError(AppLogger.LogTag.REPOSITORY, "deleteRecipes()", logException)
            Result.Failure(logException)
        }
    }

    /**
     * Downloads all online recipes into the local storage.
     *
     * @return [Result.Success] if the recipes were downloaded and stored, otherwise [Result.Failure]
     */
    suspend fun downloadAllRecipes(): Result<Unit> {
        val remoteResult = remoteDataSource.getRecipes()
        if (remoteResult is Result.Failure) return remoteResult

        // Inserts the fetched list as it is. Whether existing rows are replaced depends on
        // insertRecipes.
        val insertResult = localDataSource.insertRecipes((remoteResult as Result.Success<List<Recipe>>).data)
        if (insertResult is Result.Failure) return insertResult

        return Result.Success(Unit)
    }

    /**
     * Updates a recipe in both local mode and online mode if available.
     *
     * @param oldRecipe The original recipe before updating
     * @param newRecipe The updated recipe
     * @param currentUserUsername The current user's username
     * @return A result containing the updated recipe or an error if the update failed
     */
    suspend fun updateRecipe(oldRecipe: Recipe, newRecipe: Recipe, currentUserUsername: String): Result<Recipe> {
        // If user has really edited and saved the recipe, the details are updated by the current users' data.
        if (!isOnlyFavouriteToggled(oldRecipe, newRecipe)) newRecipe.setCurrentUserAsAuthor()

        // Marked before the local write, so the stored copy stays flagged as stale online if the
        // remote call below fails.
        newRecipe.setIsNotUpToDateOnline()

        val localResult = localDataSource.updateRecipe(oldRecipe, newRecipe)
        if (localResult is Result.Failure) return localResult
        val recipeToReplace = (localResult as Result.Success<Recipe>).data

        val savedResult = if (newRecipe.isSavedRemotely()) {
            remoteDataSource.replaceRecipe(recipeToReplace, currentUserUsername, oldRecipe)
        } else {
            remoteDataSource.saveRecipe(recipeToReplace, currentUserUsername)
        }
        // A remote failure still counts as success here, because the local update has already been
        // made. The recipe then stays marked as not up to date online.
        if (savedResult is Result.Failure) return Result.Success(recipeToReplace)

        // Overwrites the local copy with the server's version, so remote-assigned fields end up in
        // local storage.
        return localDataSource.updateRecipe(recipeToReplace, (savedResult as Result.Success<Recipe>).data)
    }

    /**
     * Creates a paged feed of recipes with ads.
     *
     * @param adFactory Ad factory
     * @param tag Tag to search recipes for
     * @param getLanguagePreferences Provider for user-selected languages
     * @return A data stream of paged feed items
     */
    fun getRecipesFeed(adFactory: AdFactory, tag: String?, getLanguagePreferences: () -> Set<Language>): Flow<PagingData<Any>> {
        // The first load asks for 5 items and later pages ask for 10.
        val config = PagingConfig(pageSize = 10, enablePlaceholders = false, initialLoadSize = 5)
        // Both limits are Int.MAX_VALUE and the list is empty.
        val adLoader = AdLoader(emptyList(), adFactory, Int.MAX_VALUE, Int.MAX_VALUE, 0)

        // The factory builds a new paging source on every invalidation. All sources share the
        // single adLoader created above, so ad state lives as long as this flow.
        val pager = Pager(config = config, pagingSourceFactory = {
            RecipesFeedPagingSource(remoteDataSource::fetchTaggedFeed, 100, tag, getLanguagePreferences, adLoader)
        })
        return pager.flow
    }

    /**
     * Retrieves the recipe share link from the database.
     *
     * @param recipe Recipe to share
     * @param currentUserUsername The current user's username
     * @return A result containing the share details or an error if the process failed
     */
    fun getShareDetails(recipe: Recipe, currentUserUsername: String): Result<ShareRecipeBundle> {
        // A link is produced only for recipes that are stored online and have no pending local
        // edits. Every other case returns EmptyRecipeException.
        if (recipe.isSavedRemotely() && recipe.isUpToDateOnline()) {
            val linkResult = remoteDataSource.generateShareRecipeLink(recipe, currentUserUsername)
            if (linkResult is Result.Failure) return linkResult
            return Result.Success(ShareRecipeBundle((linkResult as Result.Success<String>).data, recipe.name))
        }
        return Result.Failure(EmptyRecipeException())
    }

    /**
     * Fetches the recipes of a user.
     *
     * @param userId User ID
     * @return Flow of paginated user recipes
     */
    fun getUserRecipes(userId: String): Flow<PagingData<Recipe>> {
        val config = PagingConfig(pageSize = 15, enablePlaceholders = false, initialLoadSize = 15)

        return Pager(config = config, pagingSourceFactory = {
            QueryPagingSource(SearchUserQuery(userId), remoteDataSource::searchUsers)
        }).flow
    }

    fun searchByIngredients(
        query: SearchIngredientsQuery,
    ): SearchIngredientsRecipesResult {
        val config = PagingConfig(pageSize = 15, enablePlaceholders = false, initialLoadSize = 15)

        // Lets callers invalidate the current paging source.
        val invalidator = InvalidateSourceWrapper()
        val recipes = Pager(config = config, pagingSourceFactory = {
            val source = QueryPagingSource(query, remoteDataSource::searchRecipesByIngredients, 30)
            invalidator.setInvalidator { source.invalidate() }
            source
        }).flow
        return SearchIngredientsRecipesResult(recipes, invalidator)
    }

    fun searchRecipes(query: SearchQuery): SearchAppWebRecipesResult {
        val config = PagingConfig(pageSize = 15, enablePlaceholders = false, initialLoadSize = 15)

        // Let callers invalidate the current paging sources.
        val appInvalidator = InvalidateSourceWrapper()
        val webInvalidator = InvalidateSourceWrapper()

        val appRecipes = Pager(config = config, pagingSourceFactory = {
            val source = QueryPagingSource(query, remoteDataSource::searchRecipesByOffset, 30)
            appInvalidator.setInvalidator { source.invalidate() }
            source
        }).flow
        val webRecipes = Pager(config = config, pagingSourceFactory = {
            val source = QueryPagingSource(query, remoteDataSource::searchRecipesByCursor, 30)
            webInvalidator.setInvalidator { source.invalidate() }
            source
        }).flow
        return SearchAppWebRecipesResult(
            appRecipes, webRecipes,
            appInvalidator, webInvalidator,
        )
    }

    /**
     * Syncs a recipe with the online database, replacing or saving it based on its saved state.
     *
     * @param recipe The recipe to sync
     * @param currentUserUsername The current user's username
     * @return A result containing the synced recipe or an error if the process failed
     */
    suspend fun syncRecipe(recipe: Recipe, currentUserUsername: String): Result<Recipe> {
        val syncResult = if (recipe.isSavedRemotely()) {
            // An exception from getCurrentUserId is turned into a Failure result, so callers never
            // see it thrown.
            val currentUserId = try {
                remoteDataSource.getCurrentUserId(null)
            } catch (e: Exception) {
                return Result.Failure(e)
            }
            val linkResult = remoteDataSource.importRecipeFromLink(
                RecipeLink(currentUserId, recipe.recipeRemoteId ?: ""),
            )
            if (linkResult is Result.Failure) return linkResult
            // The recipe just fetched from the server is passed as the previous version for the
            // replace.
            remoteDataSource.replaceRecipe(recipe, currentUserUsername, (linkResult as Result.Success<Recipe>).data)
        } else {
            remoteDataSource.saveRecipe(recipe, currentUserUsername)
        }
        if (syncResult is Result.Failure) return syncResult

        return localDataSource.updateRecipe(recipe, (syncResult as Result.Success<Recipe>).data)
    }

}
