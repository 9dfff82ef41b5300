package com.dalmedex.chefs.ui.main_activity.recipes_feed_fragment

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.di.TestApp
import com.dalmedex.chefs.R
import com.dalmedex.chefs.ui.main_activity.MainActivity
import org.junit.Assert.assertTrue

/** The feed and details tests' way through the app: started from its launcher, driven by its views. */
object AppScreen {
    /** Launches the app as its launcher icon does and returns the screen that the launch hands on to. */
    fun start(): MainActivity {
        val main = TestApp.launch()
        // The feed turns pull-to-refresh on once its first page is shown (and off while a load failed)
        settle { (main.feed().parent.parent as SwipeRefreshLayout).isEnabled || main.findViewById<View>(R.id.reloadLl).isShown }
        return main
    }

    /** Runs the main looper, letting the IO work finish, until [done] holds; fails after 30 s. */
    fun settle(done: () -> Boolean) = TestApp.until(30_000, done)

    fun MainActivity.feed(): RecyclerView = findViewById(R.id.RecipesRv)

    /** The texts that show, in the order of the views. */
    fun texts(view: View): List<String> = when {
        // A hidden view is skipped together with all its children.
        view.visibility != View.VISIBLE -> emptyList()
        // Empty texts are dropped, so blank fields add no "" entries.
        view is TextView -> listOf(view.text.toString()).filter { it.isNotEmpty() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    fun MainActivity.texts() = texts(window.decorView)

    /** The shown view with [text], or with it as its description. */
    fun viewWithText(view: View, text: String): View? = when {
        view.visibility != View.VISIBLE -> null
        (view as? TextView)?.text?.toString() == text || view.contentDescription == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { viewWithText(view.getChildAt(it), text) }
        else -> null
    }

    /** Taps the view showing [text] in [root] (the card holding it, for a recipe's name), then settles until [done]. */
    fun tap(root: View, text: String, done: () -> Boolean = { true }) {
        // The screen is settled until the text shows, since views can bind only after IO work
        // ends.
        settle { viewWithText(root, text) != null }
        var view = viewWithText(root, text)
        // Climbs from the text to its nearest clickable ancestor, such as a recipe's card. The
        // assert fails if there is none.
        while (view != null && !view.isClickable) view = view.parent as? View
        assertTrue("nothing to tap shows $text", view?.performClick() == true)
        settle(done)
    }

    fun MainActivity.tap(text: String, done: () -> Boolean = { true }) = tap(window.decorView, text, done)
}
