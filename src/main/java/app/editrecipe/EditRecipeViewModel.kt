/*
 * Holds the edit-recipe screen's state. A deep copy of the starting recipe becomes the draft, and
 * each update method changes that object in place and posts it again so observers redraw. Saving
 * runs on the IO dispatcher: it validates the draft, then either adds it or updates initRecipe,
 * depending on isNewRecipe. On success it publishes the stored recipe to both the saved and draft
 * streams; on failure it publishes the exception.
 */
package app.editrecipe

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.core.Result
import app.query.Ingredient
import app.query.Instruction
import app.query.RecipeLimits
import com.dalmedex.chefs.model.recipes.Recipe
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import usecase.SaveRecipeUseCase
import usecase.UpdateRecipeUseCase

class EditRecipeViewModel(
    private val isNewRecipe: Boolean, private val initRecipe: Recipe,
    private val addRecipe: SaveRecipeUseCase,
    private val updateRecipe: UpdateRecipeUseCase
) : ViewModel() {

    /**
     * The draft is a deep copy, so edits leave initRecipe untouched. initRecipe stays the baseline
     * for change detection and for the update call.
     */
    private val draftRecipe = MutableLiveData<Recipe>(initRecipe.deepCopy())
    private val savedRecipe = MutableLiveData<Recipe>()
    private val saveError = MutableLiveData<Exception>()

    fun updateTags(tags: MutableSet<String>){
        draftRecipe.value?.let {
            // The incoming set is copied, so later changes to the caller's set don't reach the
            // draft.
            it.tags = tags.toMutableSet()
            draftRecipe.postValue(it)
        }
    }

    fun updateRecipeTime(recipeTime: Int) {
        // When the draft is null, the safe call skips the write and null is posted.
        draftRecipe.value?.recipeTime = recipeTime
        draftRecipe.postValue(draftRecipe.value)
    }

    fun togglePrivate() {
        draftRecipe.value?.let {
            it.isPrivate = !it.isPrivate
            draftRecipe.postValue(it)
        }
    }

    // Returns whether the draft differs from the recipe the screen started with
    fun updateIngredientsAndInstructions(ingredients: MutableList<Ingredient>, instructions: MutableList<Instruction>): Boolean {
        draftRecipe.value?.ingredientsList = ingredients
        draftRecipe.value?.instructionsList = instructions
        draftRecipe.postValue(draftRecipe.value)
        // A new recipe is compared with a default Recipe() and an existing one with initRecipe,
        // using Recipe equality. For example, a new recipe with one ingredient added returns true.
        return if (isNewRecipe) draftRecipe.value != Recipe() else initRecipe != draftRecipe.value
    }

    fun removeTag(tag: String) {
        draftRecipe.value?.let {
            // The minus operator builds a new set without the tag; a tag that isn't present leaves
            // the contents unchanged.
            it.tags = it.tags - tag
            draftRecipe.postValue(it)
        }
    }

    fun updateIngredients(ingredients: MutableList<Ingredient>) {
        draftRecipe.value?.let {
            it.ingredientsList = ingredients
            draftRecipe.postValue(it)
        }
    }

    fun updateInstructions(instructions: MutableList<Instruction>) {
        draftRecipe.value?.let {
            it.instructionsList = instructions
            draftRecipe.postValue(it)
        }
    }

    fun setImage(imagesURI: Uri?) {
        draftRecipe.value?.let {
            // The draft keeps at most one image. imagesURIs and imagesIDs are always reset
            // together, so both lists have the same length: zero or one.
            if (imagesURI == null) {
                it.imagesURIs = mutableListOf()
                it.imagesIDs = mutableListOf()
            } else {
                it.imagesURIs = mutableListOf(imagesURI)
                it.imagesIDs = mutableListOf("")
            }
            draftRecipe.postValue(it)
        }
    }

    fun updatePortions(portions: Int) {
        draftRecipe.value?.recipePortions = portions
        draftRecipe.postValue(draftRecipe.value)
    }

    fun updateSource(source: String) {
        draftRecipe.value?.recipeSource = source
        draftRecipe.postValue(draftRecipe.value)
    }

    val saveErrorLiveData: LiveData<Exception> get() = saveError

    fun getDraftLiveData(): LiveData<Recipe> = draftRecipe

    fun getSavedLiveData(): LiveData<Recipe> = savedRecipe

    fun clearSaveError() {
        // Posting null clears the error so observers can stop showing it.
        saveError.postValue(null)
    }

    fun saveRecipe(
        ingredients: MutableList<Ingredient>,
        instructions: MutableList<Instruction>,
        recipeLimits: RecipeLimits
    ): Job = viewModelScope.launch(Dispatchers.IO) {
        // With no draft, saving does nothing and the job completes at once.
        val current = draftRecipe.value ?: return@launch
        current.ingredientsList = ingredients
        current.instructionsList = instructions
        draftRecipe.postValue(current)

        // validateRecipe is applied with recipeLimits on both paths. The update path also receives
        // initRecipe as the recipe being replaced.
        val res = if (!isNewRecipe) updateRecipe.updateRecipe(initRecipe, current.validateRecipe(recipeLimits)) else addRecipe.saveRecipe(current.validateRecipe(recipeLimits))
        if (res is Result.Failure) {
            saveError.postValue(res.exception)
        } else {
            // Any result that isn't a Failure is treated as a Success. The returned recipe
            // replaces the draft, so later edits build on the stored version.
            res as Result.Success<Recipe>
            savedRecipe.postValue(res.data)
            draftRecipe.postValue(res.data)
        }
    }
}
