/*
 * Defines local recipe storage. Reads come back as paging flows, insert and update are suspend
 * calls that return a Result, and clear and delete are plain calls that return nothing.
 */
package app.data.repository

import androidx.paging.PagingData
import app.core.Result
import com.dalmedex.chefs.model.recipes.Recipe
import kotlinx.coroutines.flow.Flow

interface LocalRecipeStore {
    fun observeRecipes(): Flow<PagingData<Recipe>>

    suspend fun insertRecipes(recipes: List<Recipe>): Result<List<Recipe>>


    fun clearRecipes()


    fun deleteRecipes(recipes: List<Recipe>)
    suspend fun updateRecipe(oldRecipe: Recipe, newRecipe: Recipe): Result<Recipe>
    fun searchRecipes(query: String): Flow<PagingData<Recipe>>
}
