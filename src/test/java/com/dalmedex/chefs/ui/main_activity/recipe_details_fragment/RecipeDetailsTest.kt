/*
 * Exercises the recipe details screen end to end under Robolectric. Each test seeds recipes under
 * one signed-in account through TestApp.save, optionally switches to another account or logs out,
 * then starts the app and taps its way in by visible text with AppScreen. Results are read back
 * from the screen, from the signed-in user's own recipes through their use case, from the cloud's
 * recipes file, from started intents and from log files. Every tap waits on a settle condition
 * because the work runs off the main thread and only shows once the looper has run. Sign-in and
 * saves must come before AppScreen.start so the feed's first page already holds them.
 */
package com.dalmedex.chefs.ui.main_activity.recipe_details_fragment

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import android.view.ViewGroup
import android.widget.NumberPicker
import androidx.viewpager.widget.ViewPager
import app.di.ServiceLocator
import app.di.TestApp
import app.di.TestApp.firstPage
import app.query.Ingredient
import app.query.Instruction
import com.dalmedex.chefs.R
import com.dalmedex.chefs.model.recipes.Recipe
import com.dalmedex.chefs.ui.main_activity.MainActivity
import com.dalmedex.chefs.ui.main_activity.recipes_feed_fragment.AppScreen
import app.di.TestApp.online
import app.di.TestApp.save
import com.dalmedex.chefs.ui.main_activity.recipes_feed_fragment.AppScreen.settle
import com.dalmedex.chefs.ui.main_activity.recipes_feed_fragment.AppScreen.tap
import com.dalmedex.chefs.ui.main_activity.recipes_feed_fragment.AppScreen.texts
import com.google.android.material.bottomnavigation.BottomNavigationView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import localcloud.LocalCloud
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.io.File

/**
 * Every test gets a screen 400dp wide and 1600dp tall.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1600dp")
class RecipeDetailsTest {
    /**
     * JUnit builds a new instance for each test, so this initializer resets the app before every
     * test; the returned app feeds the ServiceLocator calls and the package-manager and activity
     * shadows.
     */
    private val app = TestApp.reset()

    /**
     * The ingredients cover the scaling cases checked at factor 2: "200 g flour" becomes "400 g
     * flour", "1/2 l milk" becomes "1 l milk", "200 ml 18% cream" becomes "400 ml 18% cream" with
     * the percentage kept, "salt" becomes "2 × salt", and "2-12 eggs" becomes "4-24 eggs" with
     * both ends of the range scaled.
     */
    private val pancakes = Recipe(
        name = "Pancakes", language = "en", recipeTime = 30, recipePortions = 4,
        recipeSource = "https://example.com/pancakes", tags = setOf("breakfast", "veget"),
        ingredientsList = listOf(Ingredient("For the dough", true), Ingredient("200 g flour"), Ingredient("1/2 l milk"), Ingredient("200 ml 18% cream"), Ingredient("salt"), Ingredient("2-12 eggs")),
        instructionsList = listOf(Instruction("Mix"), Instruction("Fry")),
    )

    /** Anna's recipes in the cloud; [viewer] (none: logged out) starts the app and opens her newest from the feed. */
    private fun openAnnasRecipe(vararg recipes: Recipe = arrayOf(pancakes), viewer: String? = "ben"): MainActivity {
        // Saving under this account makes it the author that the details screen shows.
        TestApp.signIn("anna")
        recipes.forEach { save(it) }
        // A null viewer logs out through the logout use case, run blocking on IO so the session is
        // gone before the app starts.
        if (viewer != null) TestApp.signIn(viewer) else runBlocking(Dispatchers.IO) { ServiceLocator.logoutUseCase(app)() }
        // The last recipe saved is the one tapped, and the tap waits until "Ingredients" shows,
        // which means the details screen is open.
        return AppScreen.start().apply { tap(recipes.last().name) { texts().contains("Ingredients") } }
    }


    /**
     * Reads the first page of the signed-in user's own recipes, blocking on IO; an empty list
     * means nothing is saved for that user.
     */
    private fun ownRecipes() = runBlocking(Dispatchers.IO) { ServiceLocator.provideObserveRecipesUseCase(app).observeRecipes().firstPage() }

    /**
     * Re-reads the cloud's recipes file on each call, so a settle condition built on it sees
     * uploads and deletes as they land.
     */
    private fun cloudRecipes() = LocalCloud.readArray("dynamodb/Recipes.json").map { it.asJsonObject["RecipeName"].asString }

    /**
     * The `!!` fails the test at once if the latest dialog has no window.
     */
    private fun dialog() = ShadowDialog.getLatestDialog().window!!.decorView

    /** A browser and a share sheet on the device. */
    private fun installBrowser() = shadowOf(app.packageManager).run {
        // The shadow package manager starts empty, so without this component the https view intent
        // and the chooser would resolve to no activity.
        val browser = ComponentName("web.browser", "web.browser.Main")
        addActivityIfNotPresent(browser)
        addIntentFilterForActivity(browser, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("https")
        })
        // A second filter on the same component answers the share sheet's chooser intent.
        addIntentFilterForActivity(browser, IntentFilter(Intent.ACTION_CHOOSER).apply { addCategory(Intent.CATEGORY_DEFAULT) })
    }

    @Test
    fun showsTheRecipeWithItsTabsAndTicksAnIngredient() {
        val main = openAnnasRecipe()
        val shown = main.texts()
        // "30 min" comes from recipeTime 30 and "4" from the portions; the tag "veget" shows as
        // "Vegetarian", and instructions are numbered with their position.
        listOf("Pancakes", "anna", "30 min", "4", "Breakfast", "Vegetarian", "Ingredients", "Instructions",
            "For the dough", "200 g flour", "salt", "1.    Mix", "2.    Fry").forEach { assertTrue("$it in $shown", it in shown) }

        // The tick is the first child of the row that holds the ingredient's text; it is hidden
        // until the row is tapped.
        val tick = (AppScreen.viewWithText(main.window.decorView, "200 g flour")!!.parent as ViewGroup).getChildAt(0)
        assertEquals(View.GONE, tick.visibility)
        main.tap("200 g flour") { tick.visibility == View.VISIBLE }
        // Tab index 1 of the pager is the instructions page.
        main.tap("Instructions") { main.findViewById<ViewPager>(R.id.f_recipe_details_tabs_vp).currentItem == 1 }
    }

    @Test
    fun scalesThePortionsAndTheIngredients() {
        val main = openAnnasRecipe()
        // Waiting for the dialog to show is needed before dialog() can find its views.
        main.tap("Scale") { ShadowDialog.getLatestDialog()?.isShowing == true }
        // A picker value of 2 doubles the amounts, so the portions go from 4 to 8.
        dialog().findViewById<NumberPicker>(R.id.d_scale_recipe_np).value = 2 // "2" times
        tap(dialog(), "Done") { "400 g flour" in main.texts() }
        listOf("8", "400 g flour", "1 l milk", "400 ml 18% cream", "2 × salt", "4-24 eggs").forEach { assertTrue(it in main.texts()) }
    }

    @Test
    fun opensAWebSourceInTheBrowserAndShowsATextSource() {
        installBrowser()
        // Soup is saved last, so it is the recipe opened first; its source is plain text, not a
        // link.
        val main = openAnnasRecipe(pancakes, Recipe(name = "Soup", language = "en", recipeSource = "Grandma's notebook"))
        main.tap("Source") { ShadowDialog.getLatestDialog()?.isShowing == true }
        // A text source shows only its text and a Back button, with no Open button.
        assertEquals(listOf("Grandma's notebook", "Back"), AppScreen.texts(dialog()))
        tap(dialog(), "Back") { !ShadowDialog.getLatestDialog().isShowing }

        // Going back to the feed lets the second half open the recipe whose source is a web link.
        main.onBackPressedDispatcher.onBackPressed()
        main.tap("Pancakes") { "Source" in main.texts() }
        main.tap("Source") { ShadowDialog.getLatestDialog()?.isShowing == true }
        tap(dialog(), "Open")
        val opened = shadowOf(app).nextStartedActivity
        // Open starts a view intent carrying the recipe's source link, which the installed browser
        // resolves.
        assertEquals(Intent.ACTION_VIEW to "https://example.com/pancakes", opened.action to opened.dataString)
    }

    @Test
    fun savesAFeedRecipeForASignedInUserAndAsksOthersToLogIn() {
        // No viewer means the app starts logged out, so saving has no account to save into.
        val main = openAnnasRecipe(viewer = null)
        main.tap("Save") { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertTrue("Log in" in AppScreen.texts(dialog())) // the session dialog
        // The refused save must leave the own recipes empty.
        assertEquals(emptyList<Recipe>(), ownRecipes())

        ShadowDialog.getLatestDialog().dismiss()
        TestApp.signIn("ben")
        // Once signed in, the same Save button copies the feed recipe into the viewer's own
        // recipes.
        main.tap("Save") { ownRecipes().map { it.name } == listOf("Pancakes") }
    }

    @Test
    fun syncsARecipeNotYetUploadedMarksItFavouriteAndDeletesIt() {
        TestApp.signIn("anna")
        // Saving while offline keeps the recipe on the device only, which is what makes the Sync
        // button appear.
        online(false)
        save(pancakes) // kept on the device only
        online(true)
        val main = AppScreen.start()
        // A recipe saved by this user is opened from the own recipes tab rather than the feed.
        main.findViewById<BottomNavigationView>(R.id.bottomNavView).selectedItemId = R.id.own_recipes_fragment
        main.tap("Pancakes") { "Sync" in main.texts() }
        // Sync disappears once the upload succeeds, and the cloud file then lists the recipe.
        main.tap("Sync") { "Sync" !in main.texts() }
        assertEquals(listOf("Pancakes"), cloudRecipes())

        main.tap("Favourite") { ownRecipes().single().isFavourite }
        shadowOf(main).clickMenuItem(R.id.m_recipe_details_delete)
        // Delete must remove the recipe both locally and from the cloud and close the details
        // screen.
        settle { ownRecipes().isEmpty() && cloudRecipes().isEmpty() && "Ingredients" !in main.texts() } // and back
    }

    @Test
    fun sharesTheLinkReportsTheRecipeAndRecordsTheTimeOnTheScreen() {
        installBrowser()
        val main = openAnnasRecipe()
        // Sharing goes through a chooser, so the started intent wraps the shared one in
        // EXTRA_INTENT.
        shadowOf(main).clickMenuItem(R.id.m_recipe_details_share)
        settle { shadowOf(app).peekNextStartedActivity() != null }
        val shared = shadowOf(app).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // Only one recipe was saved, so the first cloud record holds the id the share link must
        // carry.
        val id = LocalCloud.readArray("dynamodb/Recipes.json")[0].asJsonObject["RecipeId"].asString
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT)!!.matches(Regex("https://cookbook.example/recipe\\?u=.+&id=$id")))

        shadowOf(main).clickMenuItem(R.id.m_recipe_details_report)
        val reports = File(LocalCloud.dir(), "logs/chefs-app/logs/reported_recipes.log")
        settle { reports.exists() }
        // A report appends a line naming the recipe's id to the reported recipes log.
        assertTrue(reports.readText().contains(":RecipeID:$id"))

        // Leaving the screen is what records the time spent on it as a timer event with a numeric
        // duration.
        main.onBackPressedDispatcher.onBackPressed()
        val events = File(LocalCloud.dir(), "analytics/events.log")
        settle { events.exists() }
        assertTrue(events.readText().contains(Regex(""""RECIPE_DETAILS_TIMER".*"ProcessDuration":\d+""")))
    }
}
