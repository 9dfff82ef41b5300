/*
 * Tests the own recipe book and another user's recipes as reached from the app's start. Users are
 * signed in through TestApp and their recipes are saved before launch. Users switch by logging out
 * through the logout use case. The own list is read from the RecyclerView inside fSylaTroCl, with
 * each row's name taken as its first TextView text. Selection, deletion, search and sharing are
 * driven through the list rows, the toolbar menu and the action-mode bar. Sharing needs a
 * registered system chooser, whose wrapped intent gives the shared text. Stored results are read
 * from the local cloud's Recipes file.
 */
package com.dalmedex.chefs.ui.main_activity.own_recipes_fragment

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import app.di.ServiceLocator
import app.di.TestApp
import app.di.TestApp.until
import com.dalmedex.chefs.R
import com.dalmedex.chefs.model.recipes.Recipe
import com.dalmedex.chefs.ui.launch_activity.LaunchActivity
import com.dalmedex.chefs.ui.main_activity.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import localcloud.LocalCloud
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The own recipe book and another user's recipes, from the app's start, signed in through the stand-in. */
@RunWith(RobolectricTestRunner::class)
class OwnRecipesTest {
    /**
     * A new instance per test resets the app before anything else runs.
     */
    private val app = TestApp.reset()
    private lateinit var activity: MainActivity

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Signs [username] in with [recipes] saved, in order, as the app saves them. */
    private fun signedInWith(username: String, vararg recipes: Recipe) {
        // Recipes are saved after the sign-in, so they belong to that user.
        TestApp.signIn(username)
        recipes.forEach { TestApp.save(it) }
    }

    /** Opens the app through LaunchActivity, or with [link] to view. */
    private fun launch(link: Uri? = null) {
        // A link is opened as a view intent, which the app treats as a deep link.
        val start = if (link == null) Intent(Intent.ACTION_MAIN) else Intent(Intent.ACTION_VIEW, link)
        activity = TestApp.launch(start)
    }

    private fun openOwnRecipes() {
        launch()
        // The bottom navigation's item view carries the menu item's id, so clicking it selects the
        // tab.
        activity.findViewById<View>(R.id.own_recipes_fragment).performClick()
        idle()
    }

    private val navController get() =
        (activity.supportFragmentManager.findFragmentById(R.id.mainFragmentHost) as NavHostFragment).navController

    /**
     * The first RecyclerView among the layout's direct children. first throws if there is none.
     */
    private fun ownList() = activity.findViewById<ViewGroup>(R.id.fSylaTroCl).let { layout ->
        (0 until layout.childCount).map(layout::getChildAt).first { it is RecyclerView } as RecyclerView
    }

    /** The recipe names that a list shows, top to bottom. */
    private fun RecyclerView.names() = (0 until childCount).mapNotNull { textOf(getChildAt(it)) }

    /**
     * Depth-first, the first TextView's text. A row not yet bound can give "", which the waits
     * below rule out.
     */
    private fun textOf(view: View): String? = when (view) {
        is TextView -> view.text.toString()
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { textOf(view.getChildAt(it)) }
        else -> null
    }

    /** The own list's row [index], the view its clicks go to. */
    private fun RecyclerView.row(index: Int) = (getChildAt(index) as ViewGroup).getChildAt(0)

    /** Selects the own list's rows [first] (a long press) and [second] (a tap), and deletes them. */
    private fun deleteRows(first: Int, second: Int) {
        // The long press starts a selection, and the tap then adds the second row to it.
        ownList().row(first).performLongClick()
        idle()
        ownList().row(second).performClick()
        idle()
        // Looked up from the window's decor view, which also holds the action-mode bar.
        activity.window.decorView.findViewById<View>(R.id.m_own_recipes_delete).performClick()
    }

    private fun menu() = activity.findViewById<Toolbar>(R.id.toolbar).menu

    /** The system's share sheet, which ShareHelper asks for. */
    private fun withShareSheet() {
        // Registers the system chooser with an ACTION_CHOOSER filter so that asking for a share
        // sheet resolves to an activity.
        val chooser = ComponentName("android", "com.android.internal.app.ChooserActivity")
        shadowOf(app.packageManager).addActivityIfNotPresent(chooser)
        shadowOf(app.packageManager).addIntentFilterForActivity(chooser,
            IntentFilter(Intent.ACTION_CHOOSER).apply { addCategory(Intent.CATEGORY_DEFAULT) })
    }

    /**
     * The chooser intent wraps the actual share intent in EXTRA_INTENT, and that intent's text is
     * the link.
     */
    private fun sharedText(): String? = shadowOf(app).nextStartedActivity
        ?.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)?.getStringExtra(Intent.EXTRA_TEXT)

    /**
     * Reads the RecipeName of each item in the local cloud's Recipes table file.
     */
    private fun cloudRecipeNames() = LocalCloud.readArray("dynamodb/Recipes.json").map { it.asJsonObject["RecipeName"].asString }

    @Test
    fun listsTheOwnRecipesInNameOrder() {
        // The list is sorted ignoring case, so "apple pie" comes before "Borscht".
        signedInWith("anna", Recipe(name = "Pancakes"), Recipe(name = "apple pie"), Recipe(name = "Borscht"))
        openOwnRecipes()
        until { ownList().names().size == 3 && "" !in ownList().names() }
        assertEquals(listOf("apple pie", "Borscht", "Pancakes"), ownList().names())
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.toolbar_nav_drawer_btn).visibility)
    }

    @Test
    fun anEmptyBookOffersToAddARecipeOrToBrowseTheFeed() {
        signedInWith("anna")
        openOwnRecipes()
        until { activity.findViewById<View>(R.id.fSylaTroAddRecipeBtn).isShown }
        // An empty book hides the list and shows the add and inspire buttons.
        assertEquals(View.GONE, ownList().visibility)
        activity.findViewById<View>(R.id.fSylaTroAddRecipeBtn).performClick()
        idle()
        assertEquals(R.id.add_recipe_dialog, navController.currentDestination?.id)
        // Popping closes the add dialog, returning to the own list.
        navController.popBackStack()
        idle()
        activity.findViewById<View>(R.id.fSylaTroInspireBtn).performClick()
        idle()
        assertEquals(R.id.recipes_feed_fragment, navController.currentDestination?.id)
    }

    @Test
    fun searchesTheOwnRecipesByName() {
        signedInWith("anna", Recipe(name = "Pancakes"), Recipe(name = "apple pie"))
        openOwnRecipes()
        until { ownList().names().size == 2 }
        val search = menu().findItem(R.id.search_own_recipes_list).apply { expandActionView() }.actionView as SearchView
        // false filters without submitting the query.
        search.setQuery("pie", false)
        until { ownList().names() == listOf("apple pie") }
        search.setQuery("soup", false)
        // No name matches, so no rows are attached.
        until { ownList().childCount == 0 }
        // Closing the search shows the whole book again; once it is emptied, the empty book shows.
        menu().findItem(R.id.search_own_recipes_list).collapseActionView()
        until { ownList().names().size == 2 }
        // Deleting both rows empties the book.
        deleteRows(0, 1)
        until { activity.findViewById<View>(R.id.fSylaTroAddRecipeBtn).isShown }
    }

    @Test
    fun deletesTheTwoSelectedRecipes() {
        signedInWith("anna", Recipe(name = "Pancakes"), Recipe(name = "apple pie"), Recipe(name = "Borscht"))
        openOwnRecipes()
        until { ownList().names().size == 3 }
        // In name order, rows 0 and 2 are "apple pie" and "Pancakes", which leaves "Borscht".
        deleteRows(0, 2)
        until { ownList().names() == listOf("Borscht") }
        // The deletion must also reach the stored items.
        until { cloudRecipeNames() == listOf("Borscht") }
    }

    @Test
    fun aSelectionClosedOutOfSightLetsATapOpenTheRecipe() {
        // 'a' + 1..12 gives the letters b to m, so the names run from "recipe b" to "recipe m",
        // the last in name order.
        signedInWith("anna", *(1..12).map { Recipe(name = "recipe ${'a' + it}") }.toTypedArray())
        openOwnRecipes()
        until { ownList().names().isNotEmpty() && "" !in ownList().names() }
        ownList().row(0).performLongClick()
        idle()
        // Scrolling to the last position takes the selected first row out of sight.
        ownList().scrollToPosition(11)
        until { ownList().names().last() == "recipe m" }
        // Closes the action mode with appcompat's close button.
        activity.window.decorView.findViewById<View>(androidx.appcompat.R.id.action_mode_close_button).performClick()
        idle()
        // The last attached row is now "recipe m", and with the selection closed a tap opens it.
        ownList().row(ownList().childCount - 1).performClick()
        idle()
        // The details destination receives the recipe as the "recipe" argument.
        assertEquals("recipe m", navController.currentBackStackEntry?.arguments?.getParcelable<Recipe>("recipe")?.name)
    }

    @Test
    fun sharesTheLinkOfTheSelectedRecipe() {
        withShareSheet()
        signedInWith("anna", Recipe(name = "Pancakes"))
        openOwnRecipes()
        until { ownList().names().size == 1 }
        ownList().row(0).performLongClick()
        idle()
        activity.window.decorView.findViewById<View>(R.id.m_own_recipes_list_share).performClick()
        var link: String? = null
        // The assignment inside the lambda keeps the last read link for the check below.
        until { link = sharedText(); link != null }
        val recipeId = LocalCloud.readArray("dynamodb/Recipes.json").single().asJsonObject
        // The link must carry the owner id taken from the stored item. The link is the assertion's
        // message, so it is printed on failure.
        assertTrue(link!!, link!!.startsWith("https://cookbook.example/recipe?u=" + recipeId["UserId"].asString + "&id="))
    }

    /** Bob's 16 public recipes and a private one, newest last; anna opens bob's shared link. */
    private fun openBobsLink(): String {
        // Seventeen recipes: public ones numbered 1 to 16, then a private one saved last.
        signedInWith("bob", *(1..16).map { Recipe(name = "bob's $it") }.toTypedArray(), Recipe(name = "secret", isPrivate = true))
        // All items belong to bob at this point, so the first one gives his id.
        val bobId = LocalCloud.readArray("dynamodb/Recipes.json").first().asJsonObject["UserId"].asString
        // bob signs out so that anna can sign in and open his link.
        runBlocking(Dispatchers.IO) { ServiceLocator.logoutUseCase(app)() }
        signedInWith("anna")
        launch(Uri.parse("https://cookbook.example/user?u=$bobId&n=bob"))
        return bobId
    }

    private fun userList() = activity.findViewById<RecyclerView>(R.id.fUserRecipesRecipesRv)

    @Test
    fun aSharedUserLinkShowsThatUsersPublicRecipesPageByPage() {
        openBobsLink()
        assertEquals(R.id.user_recipes_fragment, navController.currentDestination?.id)
        // The first page reads 15 recipes, the private one among them, and the second the rest.
        until { userList().adapter!!.itemCount == 16 }
        // Newest first, and the rows attached on the test screen show bob's 16 down to 12.
        assertEquals((16 downTo 12).map { "bob's $it" }, userList().names())
        // Scrolling to the last position brings in the rest, down to bob's 1.
        userList().scrollToPosition(15)
        until { userList().names().last() == "bob's 1" }
    }

    @Test
    fun sharesTheUsersLink() {
        withShareSheet()
        val bobId = openBobsLink()
        // Runs the share item's action as a tap would.
        menu().performIdentifierAction(R.id.m_user_recipes_share, 0)
        var link: String? = null
        until { link = sharedText(); link != null }
        assertEquals("https://cookbook.example/user?u=$bobId&n=bob", link)
    }

    @Test
    fun aTappedRecipeOpensItsDetails() {
        openBobsLink()
        until { userList().names().isNotEmpty() }
        // The second row, which is bob's 15 in newest-first order.
        userList().getChildAt(1).performClick()
        idle()
        assertEquals(R.id.recipe_details_fragment, navController.currentDestination?.id)
        assertEquals("bob's 15", navController.currentBackStackEntry?.arguments?.getParcelable<Recipe>("recipe")?.name)
    }
}
