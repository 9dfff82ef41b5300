/*
 * Builds RecipeRemoteRepository from lambdas and a bare mapper. It checks that deleteRecipes
 * returns a Failure, rather than throwing, when looking up the current user id throws.
 */
package app.recipes.remote

import app.core.Result
import app.di.TestApp
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBMapper
import com.dalmedex.chefs.model.recipes.Recipe
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.IOException

@RunWith(RobolectricTestRunner::class)
class RecipeRemoteRepositoryTest {

    @Test
    fun deleteThatFailsBeforeTheBatchReportsTheFailure() {
        TestApp.reset()
        val repository = RecipeRemoteRepository(
            isInternetAvailable = { true },
            retryIfUnauthorizedAccess = { _, _ -> false },
            detectLanguage = { Result.Failure(Exception()) },
            getCurrentUserId = { throw IOException("connection reset") },
            syncGetImagesUris = { _, _ -> Result.Success(emptyList()) },
            dynamoDBMapper = DynamoDBMapper.builder().build(),
        )
        val result = repository.deleteRecipes(listOf(Recipe(recipeRemoteId = "r1", name = "soup")), "cook")
        assertTrue(result is Result.Failure)
    }
}
