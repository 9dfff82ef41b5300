/*
 * Turns a list of bitmaps into recipe blocks by delegating to the recipe repository; failures come
 * back inside Result.
 */
package usecase

import android.graphics.Bitmap
import app.auth.RecipeRepository
import app.core.Result
import com.dalmedex.chefs.model.recipes.RecipeBlocks

class ExtractRecipeBlocksUseCase(
    private val recipeRepository: RecipeRepository
) {
    fun extractRecipeBlocks(bitmaps: List<Bitmap>): Result<List<RecipeBlocks>> {
        return recipeRepository.createRecipeBlocks(bitmaps)
    }
}
