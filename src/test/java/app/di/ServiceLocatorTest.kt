/*
 * Runs the app's account, recipe and search flows end to end through use cases from
 * ServiceLocator. They work against the local cloud that TestApp.reset sets up fresh for each
 * test. Helpers write a PNG to attach as a recipe image, sign up and confirm a user with the code
 * the cloud writes into its mail folder, and save through TestApp.save. They also read the first
 * page of the user's recipes and reopen a recipe through the share link the app makes for it. Each
 * test signs up first, because saving is done as the signed-in user.
 */
package app.di

import android.graphics.Bitmap
import android.net.Uri
import androidx.core.net.toFile
import app.auth.model.ConfirmSignUpResult
import app.auth.model.LoginError
import app.auth.model.RegisterResult
import app.core.Result
import app.di.TestApp.firstPage
import app.query.Ingredient
import com.dalmedex.chefs.datasource.remote.model.RecipeLink
import com.dalmedex.chefs.model.network.ShareRecipeBundle
import com.dalmedex.chefs.model.recipes.Recipe
import com.dalmedex.chefs.model.search_recipes.SearchIngredientsQuery
import com.dalmedex.chefs.model.search_recipes.SearchQuery
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import localcloud.LocalCloud
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

/** The data layer's jobs through the use cases the screens get from ServiceLocator. */
@RunWith(RobolectricTestRunner::class)
class ServiceLocatorTest {
    /**
     * Reset runs when the test instance is built, before any test body, so each test gets fresh
     * singletons and an empty cloud.
     */
    private val app = TestApp.reset()

    private fun picture(): Uri {
        val file = File(app.cacheDir, "photo.png")
        // A blank 30 by 40 bitmap written as PNG gives the recipe a real image file to store and
        // upload.
        file.outputStream().use { Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        return Uri.fromFile(file)
    }

    private suspend fun signUp() {
        assertEquals(RegisterResult.OK, ServiceLocator.registerUseCase(app).register("anna", "anna@example.com", "Secret12"))
        // The confirmation code is read from the mail file the local cloud writes for the user.
        val code = File(LocalCloud.dir(), "mail/anna.txt").readText()
        assertEquals(ConfirmSignUpResult.OK, ServiceLocator.verifyAccountUseCase(app).verifyAccount("anna", "Secret12", code))
    }

    private fun save(recipe: Recipe) = TestApp.save(recipe)

    private fun ownRecipes() = runBlocking { ServiceLocator.provideObserveRecipesUseCase(app).observeRecipes().firstPage() }

    private fun openShared(recipe: Recipe): Result<Recipe> {
        // The share text is parsed as a URI whose u and id query parameters build the RecipeLink
        // for the link-opening use case. The cast fails the test if sharing fails.
        val bundle = ServiceLocator.provideGetShareDetailsUseCase(app).getShareDetails(recipe) as Result.Success<ShareRecipeBundle>
        val link = Uri.parse(bundle.data.text)
        return ServiceLocator.provideGetRecipeByLinkUseCase(app)(RecipeLink(link.getQueryParameter("u")!!, link.getQueryParameter("id")!!))
    }

    @Test
    fun registersConfirmsLogsInWithTheOwnRecipesAndLogsOut() = runBlocking(Dispatchers.IO) {
        signUp()
        assertEquals("anna", ServiceLocator.getUserAttributesUseCase(app).getUserAttributes()?.username)
        save(Recipe(name = "apple pie", imagesURIs = listOf(picture())))

        // Logging out must succeed and leave no user attributes and no own recipes, as
        // LogoutUseCase clears both after signing out.
        assertEquals(Result.Success(Unit), ServiceLocator.logoutUseCase(app)())
        assertNull(ServiceLocator.provideUserAttributesUseCase(app).getUserAttributes())
        assertEquals(emptyList<Recipe>(), ownRecipes())

        // A wrong password is rejected. The right one logs in and brings the cloud copy of the
        // recipe back, with its image downloaded to a local file.
        assertEquals(LoginError.INVALID_PARAMETER_EXCEPTION, ServiceLocator.loginUseCase(app).login("anna", "Secret13"))
        assertEquals(LoginError.OK, ServiceLocator.loginUseCase(app).login("anna", "Secret12"))
        val downloaded = ownRecipes().single()
        assertEquals("apple pie", downloaded.name)
        assertTrue(downloaded.imagesURIs.single().toFile().exists())
    }

    @Test
    fun savesEditsAndDeletesARecipeOpenedFromItsShareLink() = runBlocking(Dispatchers.IO) {
        signUp()
        val saved = save(Recipe(name = "apple pie", imagesURIs = listOf(picture())))
        // A save through the use case stores the recipe both locally and remotely, with the online
        // copy current.
        assertTrue(saved.isSavedLocally() && saved.isSavedRemotely() && saved.isUpToDateOnline())
        val shared = (openShared(saved) as Result.Success).data
        assertEquals("apple pie", shared.name)
        assertTrue(File(shared.imagesURIs.single().path!!).exists())

        val edited = saved.deepCopy().apply { name = "pear pie" }
        // updateRecipe takes the old and the edited recipe. deepCopy leaves saved untouched, so
        // the two differ only in name.
        val updated = (ServiceLocator.updateRecipeUseCase(app).updateRecipe(saved, edited) as Result.Success).data
        // The share link of the updated recipe shows the new name, and the own list holds only the
        // renamed recipe, not a second copy.
        assertEquals("pear pie", (openShared(updated) as Result.Success).data.name)
        assertEquals(listOf("pear pie"), ownRecipes().map { it.name })

        assertEquals(Result.Success(Unit), ServiceLocator.provideDeleteRecipesUseCase(app).deleteRecipes(listOf(updated)))
        assertEquals(emptyList<Recipe>(), ownRecipes())
        // After deletion the share link no longer resolves, so the remote copy is gone as well as
        // the local one.
        assertTrue(openShared(updated) is Result.Failure)
    }

    @Test
    fun searchesTheAppsRecipesByNameAndByIngredients() = runBlocking(Dispatchers.IO) {
        signUp()
        save(Recipe(name = "Pancakes", ingredientsList = listOf(Ingredient("200 g flour"))))
        save(Recipe(name = "Tomato soup", ingredientsList = listOf(Ingredient("6 tomatoes"))))

        // Searching by name for soup matches only Tomato soup of the two saved recipes.
        val byName = ServiceLocator.searchRecipesUseCase(app)(SearchQuery("soup")).searchAppRecipesResult.firstPage()
        assertEquals(listOf("Tomato soup"), byName.map { it.name })
        // Searching by ingredient for flour finds Pancakes through its 200 g flour line, not
        // Tomato soup.
        val byIngredients = ServiceLocator.searchIngredientsRecipesUseCase(app)(SearchIngredientsQuery(mutableListOf("flour")))
        assertEquals(listOf("Pancakes"), byIngredients.recipesResult.firstPage().map { it.name })
    }
}
