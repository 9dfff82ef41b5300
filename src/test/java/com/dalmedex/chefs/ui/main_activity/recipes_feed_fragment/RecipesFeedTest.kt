/*
 * Tests the public recipes feed, starting the app through AppScreen after seeding recipes with
 * TestApp.save under a signed-in account. Shown recipes are read from the paging adapter's
 * snapshot rather than from views, so the count includes items the list has not bound yet.
 * TestApp.online switches the cloud off to make a page load fail and back on to retry it. Other
 * tests refresh the feed by calling the fragment's refresh listener directly, check that
 * reselecting the feed tab scrolls back to the top, and follow a tag from a recipe's details into
 * the feed filtered by that tag.
 */
package com.dalmedex.chefs.ui.main_activity.recipes_feed_fragment

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.di.ServiceLocator
import app.di.TestApp
import app.recipes.feed.RecipesFeedAdapter
import com.dalmedex.chefs.R
import com.dalmedex.chefs.model.Language
import com.dalmedex.chefs.model.recipes.Recipe
import com.dalmedex.chefs.ui.main_activity.MainActivity
import com.dalmedex.chefs.ui.main_activity.recipes_feed_fragment.AppScreen.feed
import app.di.TestApp.online
import app.di.TestApp.save
import com.dalmedex.chefs.ui.main_activity.recipes_feed_fragment.AppScreen.settle
import com.dalmedex.chefs.ui.main_activity.recipes_feed_fragment.AppScreen.tap
import com.dalmedex.chefs.ui.main_activity.recipes_feed_fragment.AppScreen.texts
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RecipesFeedTest {
    private val app = TestApp.reset()

    /**
     * The feed's adapter is a ConcatAdapter whose first part holds the recipes; the load state
     * footer comes after them.
     */
    private fun MainActivity.feedAdapter() = (feed().adapter as ConcatAdapter).adapters[0] as RecipesFeedAdapter

    /**
     * Reading the snapshot counts every loaded recipe, whether or not its view is on screen.
     */
    private fun MainActivity.shownNames() = feedAdapter().snapshot().items.map { (it as Recipe).name }


    @Test
    fun listsPublicRecipesNewestFirstInTheChosenLanguagesPagingOnScrollAndRetryingAFailedPage() {
        TestApp.signIn("anna")
        (1..15).forEach { save(Recipe(name = "Recipe $it", language = "en")) }
        save(Recipe(name = "Strudel", language = "de"))
        save(Recipe(name = "Zupa", language = "pl"))
        // The German recipe is in a chosen language, while the Polish and the private recipes must
        // never show.
        save(Recipe(name = "Secret", language = "en", isPrivate = true))
        save(Recipe(name = "Recipe 16", language = "en"))
        // With English and German chosen, the expected feed is 17 recipes: Recipe 16, Strudel,
        // then Recipe 15 down to Recipe 1.
        ServiceLocator.setLanguagesUseCase(app).setLanguages(setOf(Language.ENGLISH, Language.GERMAN))

        val main = AppScreen.start()
        settle { main.shownNames().size == 15 } // the first page of 5, then the next of 10 as the list shows
        online(false)
        // Scrolling to the last loaded recipe asks for the third page while offline, so that load
        // fails.
        main.feed().scrollToPosition(14) // to the last recipe: the next page is asked for, and fails
        val footer = { main.feed().findViewHolderForAdapterPosition(15)?.itemView as ViewGroup? }
        // An item count of 16 is the 15 recipes plus the footer showing the failed load.
        settle { main.feed().adapter!!.itemCount == 16 }
        main.feed().scrollToPosition(15)
        // Child 1 of the footer is its retry image, visible only after a page failed.
        settle { footer()?.getChildAt(1)?.visibility == View.VISIBLE } // the retry image of a failed page
        assertEquals(15, main.shownNames().size)

        online(true)
        // Tapping the footer retries the failed page, now online.
        footer()!!.performClick()
        settle { main.shownNames().size == 17 }
        assertEquals(listOf("Recipe 16", "Strudel") + (15 downTo 1).map { "Recipe $it" }, main.shownNames())
    }

    @Test
    fun pullToRefreshShowsNewRecipesAndReselectingTheTabScrollsToTheTop() {
        TestApp.signIn("anna")
        (1..3).forEach { save(Recipe(name = "Recipe $it", language = "en")) }
        val main = AppScreen.start()
        settle { main.shownNames().size == 3 }

        save(Recipe(name = "Recipe 4", language = "en"))
        val swipe = main.feed().parent.parent as SwipeRefreshLayout
        // The refreshing flag is set first, as the pull gesture does, before the listener is
        // called by hand.
        swipe.isRefreshing = true // as the pull gesture does, before it calls the listener
        // The feed fragment is the first child fragment of the navigation host's primary fragment,
        // and it is the refresh listener.
        val fragment = main.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments[0]
        (fragment as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        settle { main.shownNames().size == 4 }
        // The refreshed feed puts the recipe saved after start first.
        assertEquals(listOf("Recipe 4", "Recipe 3", "Recipe 2", "Recipe 1"), main.shownNames())

        val layout = main.feed().layoutManager as LinearLayoutManager
        main.feed().scrollToPosition(3)
        // The list must first be scrolled away from the top for the reselect check to mean
        // anything.
        settle { layout.findFirstVisibleItemPosition() > 0 }
        main.findViewById<com.google.android.material.bottomnavigation.BottomNavigationView>(R.id.bottomNavView)
            .selectedItemId = R.id.recipes_feed_fragment // the feed's tab again
        settle { layout.findFirstVisibleItemPosition() == 0 }
    }

    @Test
    fun aRecipesTagOpensTheFeedOfOnlyThatTagWithItsNameInTheBanner() {
        TestApp.signIn("anna")
        save(Recipe(name = "Pancakes", language = "en", tags = setOf("breakfast")))
        save(Recipe(name = "Soup", language = "en", tags = setOf("soup")))
        // Omelette is saved last, so it shows first in the feed and carries both tags.
        save(Recipe(name = "Omelette", language = "en", tags = setOf("breakfast", "veget")))
        val main = AppScreen.start()

        main.tap("Omelette") { main.texts().contains("Vegetarian") } // its details, with its tags
        // The "Breakfast" tag on its details opens a feed holding only breakfast recipes, newest
        // first, and leaves Soup out.
        main.tap("Breakfast") { main.shownNames() == listOf("Omelette", "Pancakes") }
        assertEquals("Breakfast", main.findViewById<TextView>(R.id.toolbarTitleTv).text)
    }
}
