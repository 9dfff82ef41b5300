package app.recipe.details

import android.util.Patterns
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.core.AppLogger
import app.core.Result
import app.core.TimedCounterType
import com.dalmedex.chefs.model.network.ShareRecipeBundle
import app.query.Ingredient
import app.query.RecipeLimits
import com.dalmedex.chefs.model.recipes.Recipe
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import usecase.GetShareDetailsUseCase
import usecase.LogMessageUseCase
import usecase.RecordAnalyticsEventUseCase
import usecase.SaveRecipeUseCase
import usecase.DeleteRecipesUseCase
import usecase.SyncRecipeUseCase
import usecase.UpdateRecipeUseCase

/**
 * ViewModel for the Recipe Details screen.
 *
 * This ViewModel holds and manages the state for a single recipe, including its ingredients,
 * a web-based recipe flag, and a scaling factor. It communicates with various use cases
 * to perform data operations like saving, updating, or deleting.
 *
 * @param initRecipe The initial [Recipe] to be displayed.
 * @param isWebRecipe A boolean indicating if the recipe is sourced from the web.
 * @param getSharableLink Use case for fetching sharable link information.
 * @param addRecipe Use case for saving a recipe.
 * @param updateRecipe Use case for updating an existing recipe.
 * @param syncRecipe Use case for syncing a recipe.
 * @param deleteRecipes Use case for deleting one or more recipes.
 * @param sendLog Use case for sending log messages.
 * @param recordAnalyticsEvent Use case for recording timed analytics events.
 */
class RecipeDetailsViewModel(
    initRecipe: Recipe,
    isWebRecipe: Boolean,
    private val getSharableLink: GetShareDetailsUseCase,
    private val addRecipe: SaveRecipeUseCase,
    private val updateRecipe: UpdateRecipeUseCase,
    private val syncRecipe: SyncRecipeUseCase,
    private val deleteRecipes: DeleteRecipesUseCase,
    private val sendLog: LogMessageUseCase,
    private val recordAnalyticsEvent: RecordAnalyticsEventUseCase
) : ViewModel() {

    /**
     * A copy is stored, so changes made through this ViewModel do not act on the instance the
     * caller passed in.
     */
    private val recipe: MutableLiveData<Recipe?> = MutableLiveData(initRecipe.copy())
    private var isWebRecipe = isWebRecipe
    private val ingredients: MutableLiveData<List<Ingredient>?> = MutableLiveData(null)
    private val scaleFactor: MutableLiveData<Float> = MutableLiveData(1f)
    private val error: MutableLiveData<Exception?> = MutableLiveData()

    private val deleted: MutableLiveData<Boolean> = MutableLiveData()
    private val saved: MutableLiveData<Boolean> = MutableLiveData()
    private val syncResult: MutableLiveData<Result<Unit>> = MutableLiveData()

    /** Holds the share bundle of the current recipe. */
    private val shareBundle: MutableLiveData<ShareRecipeBundle?> = MutableLiveData()

    /**
     * Checks if the recipe has a valid web source URL.
     * @return True if the recipe source is a valid web URL, false otherwise.
     */
    fun isValidWebSource(): Boolean {
        val source = recipe.value?.recipeSource
        // A blank or null source is ruled out before the URL pattern is checked.
        return !source.isNullOrBlank() && Patterns.WEB_URL.matcher(source).matches()
    }

    /**
     * Tracks the duration a user spends on a recipe details screen.
     * @param processDuration The time spent.
     */
    fun trackProcessDuration(processDuration: Int) {
        recordAnalyticsEvent.recordEvent(
            TimedCounterType.RECIPE_DETAILS_TIMER.name,
            "ProcessDuration" to processDuration
        )
    }

    /** Clears the ingredients scaling and resets the scale factor to 1. */
    fun resetIngredients() {
        // A null ingredient list means no scaled list is active.
        ingredients.postValue(null)
        scaleFactor.postValue(1f)
    }

    /** Clears the current error message and signals a successful sync operation. */
    fun resetError() {
        error.postValue(null)
        // Clearing the error also turns a failed sync result back into success, so observers stop
        // showing the sync failure.
        syncResult.postValue(Result.Success(Unit))
    }

    /** LiveData that holds the last error. */
    fun getError(): LiveData<Exception?> {
        return error
    }

    /** LiveData that holds the current recipe object. */
    fun getRecipe(): LiveData<Recipe?> {
        return recipe
    }

    /** LiveData that tells whether the recipe was deleted. */
    fun getDeleted(): LiveData<Boolean> {
        return deleted
    }

    /** LiveData that tells whether the recipe was saved. */
    fun getSaved(): LiveData<Boolean> {
        return saved
    }

    /** LiveData that holds the result of the last sync. */
    fun getSyncResult(): LiveData<Result<Unit>> {
        return syncResult
    }

    /** LiveData that holds the current scaling factor for ingredients. */
    fun getScaleFactor(): LiveData<Float> {
        return scaleFactor
    }

    /** LiveData that holds the scaled list of ingredients. */
    fun getIngredients(): LiveData<List<Ingredient>?> {
        return ingredients
    }

    /**
     * Requests a sharable link for the current recipe.
     * If there is no current recipe, it will not make a request.
     * @return A [Job] object that can be used to manage this specific coroutine.
     */
    fun getShareRecipeLink() = viewModelScope.launch(Dispatchers.IO) {
        // Only a successful result is placed in the share state; a failure goes to the shared
        // error LiveData.
        recipe.value?.let { recipe ->
            when (val result = getSharableLink.getShareDetails(recipe)) {
                is Result.Success -> shareBundle.postValue(result.data)
                is Result.Failure -> error.postValue(result.exception)
            }
        }
    }

    /** @return True if the recipe is sourced from the web, false otherwise. */
    fun isWebRecipe(): Boolean {
        return isWebRecipe
    }

    /**
     * Clears the share bundle after the ui consumed it
     */
    fun consumeShareBundle() {
        // The value is set to null so the UI does not handle the same share bundle again after a
        // configuration change.
        shareBundle.postValue(null)
    }

    /** LiveData that holds the share bundle of the current recipe. */
    fun getShareBundle(): LiveData<ShareRecipeBundle?> {
        return shareBundle
    }

    /**
     * Saves the current recipe.
     * If there is no current recipe, this function does nothing.
     * It validates the recipe with provided [RecipeLimits] before saving.
     * On success, it updates the [saved] LiveData. On failure, it updates [error].
     *
     * @param recipeLimits The limits to use for recipe validation.
     * @return A [Job] object that can be used to manage this specific coroutine.
     */
    fun saveRecipe(recipeLimits: RecipeLimits) = viewModelScope.launch(Dispatchers.IO) {

        // The recipe is read once, so a setRecipe posted while the save runs does not change what
        // gets saved.
        val currentRecipe = recipe.value ?: return@launch

        // The recipe is checked against the limits before it is handed to the save use case; the
        // saved result then replaces the shown recipe.
        when (val result = addRecipe.saveRecipe(currentRecipe.validateRecipe(recipeLimits))) {
            is Result.Success -> {
                recipe.postValue(result.data)
                saved.postValue(true)
                // Once saved, the recipe is treated as a local recipe and no longer as a web one.
                setWebRecipe(false)
            }

            is Result.Failure -> error.postValue(result.exception)
        }
    }

    /**
     * Scales the ingredient quantities in the current recipe by a given scale factor.
     * If the factor is 1, it resets to the original ingredients.
     *
     * @param scale The multiplier to apply to ingredient quantities.
     * @return A [Job] object that can be used to manage this specific coroutine.
     */
    fun scaleRecipe(scale: Float) = viewModelScope.launch(Dispatchers.IO) {
        // A scale of 1 shows the stored ingredients unchanged rather than rewriting them with bold
        // formatting.
        if (scale == 1f)
            ingredients.postValue(recipe.value?.ingredientsList)
        else
            ingredients.postValue(recipe.value?.ingredientsList?.map {
                scaleIngredientFor(it, scale)
            })

        // The factor is posted even when there is no recipe, so ingredients may be null while the
        // factor is not 1.
        scaleFactor.postValue(scale)
    }

    /**
     * Scales a single [Ingredient] by a given factor.
     * It uses regex to find and replace quantities in the ingredient's text.
     * Handles fractions and decimal numbers correctly.
     *
     * @param ingredient The [Ingredient] to scale.
     * @param scale The factor to scale the ingredient by.
     * @return A new [Ingredient] instance with the scaled quantity.
     */
    private fun scaleIngredientFor(ingredient: Ingredient, scale: Float): Ingredient {
        // Title lines hold no quantities and are returned unchanged.
        if (ingredient.isHeader) return ingredient

        // The outer group repeats, so a run like "1/2" or "1.5" matches as one number rather than
        // two, and a trailing "%" stays attached so scaleNumber can leave it unscaled.
        val pattern =
            "(([0-9]+[.,/])?[0-9]+)+[%]?".toRegex() // any number with / , . followed by numbers
        val patternSpaces = "[ ]*[/]+[ ]*".toRegex() // one or more slash with/without space around

        val ingredientParts = mutableListOf<String>()

        var numbersCount = 0
        // Each space-separated word is scaled on its own after slashes lose their surrounding
        // spaces, so "1 / 2 cup" is handled as the single token "1/2" and "cup".
        patternSpaces.replace(ingredient.text, "/").split(" ").forEach { line ->
            // Each match is replaced where it stands, so a later number sharing its digits is
            // scaled on its own.
            val scaledLine = pattern.replace(line) {
                // Every match counts, including percentages that scaleNumber returns unchanged, so
                // a line holding only "10%" gets no multiplier prefix.
                numbersCount++
                scaleNumber(it.value, scale)
            }
            ingredientParts.add(scaledLine)
        }

        // An ingredient with no number at all, such as "salt to taste", still shows the scale, as
        // a bold "2 ×" put in front of the text for a scale of 2.
        if (numbersCount == 0)
            ingredientParts.add(0, formatQuantity(scale, " \u00d7"))

        // The pieces are joined with single spaces, so runs of spaces in the original text
        // collapse.
        return Ingredient(ingredientParts.joinToString(" "), ingredient.isHeader)
    }

    /**
     * Scales a number string by a given factor.
     * Handles percentages, fractions, and decimal notations.
     *
     * @param value The number as a string (e.g., "1/2", "0,5", "10%").
     * @param scale The factor to multiply the number by.
     * @return The scaled number as a formatted string.
     */
    private fun scaleNumber(value: String, scale: Float): String {
        return try {
            when {
                // Percentages are relative amounts, so they are returned as they are.
                value.contains("%") -> value
                value.contains("/") -> {
                    // Minus one marks that no operand has been read yet, so "1/2/2" is read left
                    // to right as 1 ÷ 2 ÷ 2 = 0.25; at a scale of 2 that formats as "0.5".
                    var num = -1f
                    value.split("/").forEach {
                        // A first operand that is itself -1 would be taken as unset, though the
                        // regex only matches unsigned digits.
                        if (num == -1f) num = it.toFloat()
                        else num /= it.toFloat()
                    }
                    formatQuantity(num * scale)
                }

                else -> formatQuantity(value.replace(",", ".").toFloat() * scale)
            }
        } catch (ex: Exception) {
            formatQuantity(scale, " \u00d7 $value")
        }
    }

    /**
     * Sends a log message to a specific stream, indicating a recipe has been reported.
     * The log includes the author ID and recipe remote ID for tracking.
     *
     * @return A [Job] object that can be used to manage this specific coroutine.
     */
    fun sendReportLog() = viewModelScope.launch(Dispatchers.IO) {
        val currentRecipe = recipe.value ?: return@launch
        // The key has the form ":AuthorID:<id>:RecipeID:<id>" and is sent to the reported-recipes
        // log stream.
        val key = buildReportKey(currentRecipe)
        sendLog.logMessage(key, AppLogger.LogStream.REPORTED_RECIPES.streamName)
    }

    /**
     * Constructs a standardized key for report logs.
     *
     * @param reportedRecipe The recipe being reported.
     * @return A string key in the format ":AuthorID:{author_id}:RecipeID:{recipe_id}".
     */
    private fun buildReportKey(reportedRecipe: Recipe): String =
        ":AuthorID:${reportedRecipe.recipeAuthorId}" +
                ":RecipeID:${reportedRecipe.recipeRemoteId}"

    /**
     * Toggles the favourite status of the current recipe.
     * It updates the recipe through [updateRecipe] and posts the updated recipe to the [recipe] LiveData.
     * On failure, it updates the [error] LiveData.
     *
     * @return A [Job] object that can be used to manage this specific coroutine.
     */
    fun changeIsFavourite() = viewModelScope.launch(Dispatchers.IO) {
        val oldRecipe = recipe.value ?: return@launch
        // A deep copy is flipped so that updateRecipe gets an old and a new state that share no
        // mutable parts.
        val newRecipe = oldRecipe.deepCopy().apply {
            isFavourite = !isFavourite
        }

        when (val result = updateRecipe.updateRecipe(oldRecipe, newRecipe)) {
            is Result.Success -> recipe.postValue(result.data)
            is Result.Failure -> error.postValue(result.exception)
        }
    }

    /**
     * Deletes the current recipe.
     * On success, it updates the [deleted] LiveData to true.
     * On failure, it updates the [error] LiveData.
     *
     * @return A [Job] object that can be used to manage this specific coroutine.
     */
    fun deleteRecipe() = viewModelScope.launch(Dispatchers.IO) {
        recipe.value?.let { currentRecipe ->
            when (val result = deleteRecipes.deleteRecipes(listOf(currentRecipe))) {
                is Result.Success -> deleted.postValue(true)
                is Result.Failure -> error.postValue(result.exception)
            }
        }
    }

    /**
     * Syncs the current recipe.
     * On success, it updates the recipe and posts the result to [getSyncResult].
     * On failure, it posts the error result to [getSyncResult].
     */
    fun syncRecipe() = viewModelScope.launch(Dispatchers.IO) {
        recipe.value?.let { currentRecipe ->
            when (val result = syncRecipe.syncRecipe(currentRecipe)) {
                is Result.Success -> {
                    recipe.postValue(result.data)
                    syncResult.postValue(Result.Success(Unit))
                }

                is Result.Failure -> syncResult.postValue(result)
            }
        }
    }

    /**
     * Sets the recipe.
     */
    fun setRecipe(recipe: Recipe) {
        // postValue is used, so the new recipe becomes visible on the main thread later and not at
        // once.
        this.recipe.postValue(recipe)
    }

    /**
     * Sets the flag indicating whether the recipe is from the web.
     *
     * @param webRecipe True if the recipe is from the web, false otherwise.
     */
    fun setWebRecipe(webRecipe: Boolean) {
        this.isWebRecipe = webRecipe
    }

    /** Formats [num] with up to two decimals, drops trailing zeros, appends [suffix] and wraps it in bold tags. */
    private fun formatQuantity(num: Float, suffix: String = "") =
        "<b>" + String.format("%.2f", num)
            .replace("0*$".toRegex(), "")
            .replace("[.,]$".toRegex(), "") +
                suffix + "</b>"
}
