/*
 * Tests search and shared recipe links, always starting MainActivity through TestApp.launch. Each
 * test opens the search screen from the feed's menu, or sends a view intent for a link, then
 * checks the navigation controller's current destination and the texts found in lists and views.
 * Recipes to find are saved through TestApp.save under a signed-in account, while web results come
 * from HTML files written into the local cloud's web directory before the search. Waits go through
 * TestApp.until, since loads and navigation finish only as the looper runs. The activity field is
 * replaced on every launch and rotation, so the nav and destination getters always read the
 * current one.
 */
package com.dalmedex.chefs.ui.main_activity.search_recipes_fragment

import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.webkit.WebView
import android.widget.EditText
import android.widget.SearchView
import android.widget.TextView
import androidx.core.view.children
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.core.Result
import app.di.ServiceLocator
import app.di.TestApp
import app.di.TestApp.until
import app.query.Ingredient
import com.dalmedex.chefs.R
import com.dalmedex.chefs.model.network.ShareRecipeBundle
import com.dalmedex.chefs.model.recipes.Recipe
import com.dalmedex.chefs.ui.main_activity.MainActivity
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import localcloud.LocalCloud
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

/** Search (categories, the app's recipes, the web, by ingredients) and shared recipe links, from the launcher. */
@RunWith(RobolectricTestRunner::class)
class SearchRecipesTest {
    private val app = TestApp.reset()
    private lateinit var activity: MainActivity
    /**
     * A getter, so each read finds the navigation controller of the current activity, even after a
     * rotation.
     */
    private val nav get() = (activity.supportFragmentManager.findFragmentById(R.id.mainFragmentHost) as NavHostFragment).navController
    private val destination get() = nav.currentDestination?.id

    /**
     * Unlike AppScreen.texts, this collects hidden views and empty texts too.
     */
    private fun texts(view: View?): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> view.children.flatMap { texts(it) }.toList()
        else -> emptyList()
    }

    private fun shows(text: String) = text in texts(activity.window.decorView)
    /**
     * Returns null when the list is not there yet as well as when no row holds the text, so it can
     * be polled in until.
     */
    private fun row(listId: Int, text: String) = activity.findViewById<RecyclerView>(listId)?.children?.firstOrNull { text in texts(it) }
    private fun back() = activity.onBackPressedDispatcher.onBackPressed()

    /** Opens the app from the launcher, and MainActivity with what the launcher hands it. */
    private fun launch(intent: Intent = Intent(Intent.ACTION_MAIN)) {
        activity = TestApp.launch(intent)
    }

    /**
     * A shared link opened from the launcher: MainActivity hands it on to itself as a deep link to the
     * screen that loads it, an intent that Navigation trusts as the app's own.
     */
    private fun openLink(link: Uri) {
        // The link arrives as a view intent, as a link opened from outside the app would.
        launch(Intent(Intent.ACTION_VIEW, link))
    }

    private fun openSearch() {
        launch()
        // The feed's search menu item is the way into search; the wait covers the navigation that
        // follows.
        shadowOf(activity).clickMenuItem(R.id.m_recipes_feed_search_recipes)
        until { destination == R.id.search_recipes_fragment }
    }

    /**
     * Passing true submits the query as well as setting it.
     */
    private fun search(query: String) = activity.findViewById<SearchView>(R.id.toolbar_search_view).setQuery(query, true)

    /** A recipe saved to the cloud by a signed-in user, as the app's save button does. */
    private fun save(name: String, vararg ingredients: String): Recipe = runBlocking(Dispatchers.IO) {
        val recipe = Recipe(name = name, language = "en", ingredientsList = ingredients.map { Ingredient(it) })
        TestApp.save(recipe)
    }

    @Test
    fun aCategoryOpensTheFilteredFeed() {
        openSearch()
        until { row(R.id.categoriesGridRv, "Soup") != null }
        // The tile's card takes the tap, inside the cell that waited for it to be inflated.
        (row(R.id.categoriesGridRv, "Soup") as ViewGroup).getChildAt(0).performClick()
        until { destination == R.id.recipes_feed_filtered_fragment }
        // The category passes its tag, in lower case, to the filtered feed as the tagFilter
        // argument.
        assertEquals("soup", nav.currentBackStackEntry?.arguments?.getString("tagFilter"))
    }

    @Test
    fun searchesTheAppsRecipesByName() {
        TestApp.signIn()
        save("Tomato soup")
        save("Pancakes")
        openSearch()
        val searchView = activity.findViewById<SearchView>(R.id.toolbar_search_view)
        // The toolbar's search field is shown only on the search screen.
        assertEquals(View.VISIBLE, searchView.visibility)

        search("soup")
        until { row(R.id.f_search_recipes_app_recipes_rv, "Tomato soup") != null }
        // The name search must leave out recipes that do not contain the query.
        assertTrue(row(R.id.f_search_recipes_app_recipes_rv, "Pancakes") == null)
        row(R.id.f_search_recipes_app_recipes_rv, "Tomato soup")!!.performClick()
        until { destination == R.id.recipe_details_fragment && shows("Tomato soup") }

        back()
        until { destination == R.id.search_recipes_fragment }
        // A query that matches nothing must show the no results view instead of an empty list.
        search("cake with no match")
        until { activity.findViewById<View>(R.id.f_search_recipes_app_recipes_no_results).visibility == View.VISIBLE }
    }

    @Test
    fun searchesWebRecipesAndMakesARecipeOfAPage() {
        LocalCloud.webDir().mkdirs()
        // This page carries an ld+json Recipe, so the search can read it as a recipe with its
        // ingredient.
        File(LocalCloud.webDir(), "soup.html").writeText("<html><head><title>Mushroom soup</title><script type=\"application/ld+json\">" +
                "{\"@type\":\"Recipe\",\"name\":\"Mushroom soup\",\"recipeIngredient\":[\"300 g mushrooms\"]}</script></head></html>")
        // This page has no recipe of its own, only a link to the soup page.
        File(LocalCloud.webDir(), "blog.html").writeText("<html><head><title>Soup blog</title></head><a href=\"soup.html\">soup</a></html>")
        openSearch()
        search("soup")
        // Pager index 1 holds the web results.
        activity.findViewById<ViewPager>(R.id.f_search_recipes_tabs_vp).currentItem = 1
        until { row(R.id.f_search_recipes_web_recipes_rv, "Soup blog") != null }

        // A page the search could read opens as a recipe.
        row(R.id.f_search_recipes_web_recipes_rv, "Mushroom soup")!!.performClick()
        until { destination == R.id.recipe_details_fragment && shows("300 g mushrooms") }
        // A recipe made from a web page opens the details screen with isWebRecipe set.
        assertTrue(nav.currentBackStackEntry!!.arguments!!.getBoolean("isWebRecipe"))
        back()

        // Another opens as a web page; the page itself has no recipe, the one its link leads to has.
        until { row(R.id.f_search_recipes_web_recipes_rv, "Soup blog") != null }
        row(R.id.f_search_recipes_web_recipes_rv, "Soup blog")!!.performClick()
        until { destination == R.id.web_browser_fragment }
        val page = activity.findViewById<WebView>(R.id.f_recipes_web_browser_web_view)
        val blogUrl = page.url!!
        activity.findViewById<View>(R.id.f_recipes_web_browser_convert_btn).performClick()
        // Converting the blog page, which holds no recipe, only shows a toast and stays in the
        // browser.
        until { ShadowToast.getTextOfLatestToast() == "This site isn't supported yet" }
        shadowOf(page).pushEntryToHistory(blogUrl)
        // Pushing both pages into the shadow history makes the soup page the current one, as if
        // its link had been followed.
        shadowOf(page).pushEntryToHistory(blogUrl.replace("blog.html", "soup.html"))
        activity.findViewById<View>(R.id.f_recipes_web_browser_convert_btn).performClick()
        until { destination == R.id.recipe_details_fragment && shows("300 g mushrooms") }

        // Back goes back inside the page before it leaves it.
        back()
        until { destination == R.id.web_browser_fragment }
        back()
        until { activity.findViewById<WebView>(R.id.f_recipes_web_browser_web_view)?.url == blogUrl }
        // Going back within the web view must not leave the browser screen; only the third back
        // returns to search.
        assertEquals(R.id.web_browser_fragment, destination)
        back()
        until { destination == R.id.search_recipes_fragment }
    }

    @Test
    fun searchesByIngredientChips() {
        TestApp.signIn()
        save("Pancakes", "200 g flour", "2 eggs")
        save("Tomato soup", "6 tomatoes")
        openSearch()
        activity.findViewById<View>(R.id.searchByIngredientsButton).performClick()
        until { destination == R.id.search_ingredients_recipes_fragment }

        val input = activity.findViewById<EditText>(R.id.chipsEditText)
        val chips = activity.findViewById<ChipGroup>(R.id.chipGroup)
        // The third entry is the first with spaces around it, and it adds no chip, so the group
        // holds only two.
        for (ingredient in listOf("flour", "tomatoes", " flour ")) {
            input.setText(ingredient)
            input.onEditorAction(EditorInfo.IME_ACTION_DONE)
        }
        until { texts(chips) == listOf("flour", "tomatoes") }
        (chips.getChildAt(1) as Chip).performCloseIconClick()
        until { texts(chips) == listOf("flour") }

        activity.findViewById<View>(R.id.searchButton).performClick()
        until { row(R.id.recipesRv, "Pancakes") != null }
        assertTrue(row(R.id.recipesRv, "Tomato soup") == null)
    }

    @Test
    fun theIngredientButtonFollowsTheFieldAndTheChipsOutliveARotation() {
        openSearch()
        activity.findViewById<View>(R.id.searchByIngredientsButton).performClick()
        until { destination == R.id.search_ingredients_recipes_fragment }
        val input = activity.findViewById<EditText>(R.id.chipsEditText)
        val button = activity.findViewById<TextView>(R.id.searchButton)
        input.setText("eggs")
        // With text typed the button adds a chip rather than searching.
        input.text.delete(3, 4) // "egg" is left, and the button adds it
        assertEquals(app.getString(R.string.add_text), button.text.toString())
        input.text.clear() // nothing typed and no chips: nothing to search
        // With no text and no chips the button reads as search and is disabled.
        assertEquals(app.getString(R.string.search_text) to false, button.text.toString() to button.isEnabled)

        input.setText("egg")
        input.onEditorAction(EditorInfo.IME_ACTION_DONE)
        until { texts(activity.findViewById(R.id.chipGroup)) == listOf("egg") }
        // Rotating recreates the activity, so the field is replaced with the new one before the
        // chips are read again.
        activity = TestApp.rotate()
        until { texts(activity.findViewById(R.id.chipGroup)) == listOf("egg") }
    }

    @Test
    fun opensASharedRecipeLinkOrTellsItIsMissing() {
        TestApp.signIn()
        val recipe = save("Tomato soup")
        // The share use case builds the same link that the share menu hands out.
        val bundle = ServiceLocator.provideGetShareDetailsUseCase(app).getShareDetails(recipe) as Result.Success<ShareRecipeBundle>
        val link = Uri.parse(bundle.data.text)

        openLink(link)
        until { destination == R.id.recipe_details_fragment && shows("Tomato soup") }

        // Keeps the link's u parameter but swaps in an id that no recipe has.
        openLink(link.buildUpon().clearQuery().appendQueryParameter("u", link.getQueryParameter("u"))
            .appendQueryParameter("id", "missing").build())
        // A link to a missing recipe lands back on the feed and says so in a toast.
        until { destination == R.id.recipes_feed_fragment }
        assertEquals("This recipe can't be opened", ShadowToast.getTextOfLatestToast())
    }
}
