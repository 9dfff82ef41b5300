/*
 * Saves recipes through the remote repository as a confirmed user. It then checks search by name,
 * and search by ingredients paged one recipe at a time. Private recipes must not appear in either
 * search.
 */
package app.recipes.remote

import app.core.Result
import app.di.TestApp
import app.query.Ingredient
import app.query.Instruction
import com.dalmedex.chefs.model.recipes.Recipe
import com.dalmedex.chefs.model.search_recipes.SearchIngredientsQuery
import com.dalmedex.chefs.model.search_recipes.SearchQuery
import localcloud.LocalCloud
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class RecipeSearchSourceTest {
    private val service = AmplifyRecipeRepository.getInstance(TestApp.reset())

    /**
     * Every recipe gets the same instruction, so only names, ingredients and privacy tell them
     * apart.
     */
    private fun save(name: String, vararg ingredients: String, private: Boolean = false) {
        val recipe = Recipe(
            name = name,
            isPrivate = private,
            ingredientsList = ingredients.map { Ingredient(it) },
            instructionsList = listOf(Instruction("Mix everything and cook it until it is done.")),
        )
        assertTrue(service.saveRecipe(recipe, "cook") is Result.Success)
        Thread.sleep(2) // recipe ids are made from the time in milliseconds
    }

    @Test
    fun findsSavedPublicRecipesByNameAndByIngredients() {
        service.signUp("cook", "cook@example.com", "Secret12")
        service.confirmSignUp("cook", "Secret12", File(LocalCloud.dir(), "mail/cook.txt").readText())
        save("Pancakes", "200 g flour", "2 eggs")
        save("Tomato soup", "6 tomatoes", "1 onion")
        // The private recipe has pancakes in its name and flour among its ingredients. Its absence
        // from both searches shows that private recipes are skipped.
        save("Secret pancakes", "flour", private = true)

        // pancake matches Pancakes but not Secret pancakes, which is private.
        val byName = service.searchRecipesByOffset(SearchQuery("pancake"), 10, null) as Result.Success
        assertEquals(listOf("Pancakes"), byName.data.items.map { it.name })

        val query = SearchIngredientsQuery(mutableListOf("onion", "flour", "tomato"))
        // With a page size of 1, the two matching recipes come one per page. Tomato soup comes
        // first, and its nextKey fetches Pancakes.
        val byIngredients = service.searchRecipesByIngredients(query, 1, null) as Result.Success
        assertEquals(listOf("Tomato soup"), byIngredients.data.items.map { it.name })
        val nextPage = service.searchRecipesByIngredients(query, 1, byIngredients.data.nextKey) as Result.Success
        assertEquals(listOf("Pancakes"), nextPage.data.items.map { it.name })
        // The last page has no nextKey, which ends paging.
        assertEquals(null, nextPage.data.nextKey)
    }
}
