package com.dalmedex.chefs.ui.main_activity.recipes_feed_fragment

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.di.ServiceLocator
import com.dalmedex.chefs.R
import com.dalmedex.chefs.model.recipes.Recipe
import com.dalmedex.chefs.ui.launch_activity.LaunchActivity
import com.dalmedex.chefs.ui.main_activity.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.time.Duration

/** The feed and details tests' way through the app: started from its launcher, driven by its views. */
object AppScreen {
    /** Launches the app as its launcher icon does and returns the screen that the launch hands on to. */
    fun start(): MainActivity {
        val launch = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(launch).nextStartedActivity).setup().get()
        // The feed turns pull-to-refresh on once its first page is shown (and off while a load failed)
        settle { (main.feed().parent.parent as SwipeRefreshLayout).isEnabled || main.findViewById<View>(R.id.reloadLl).isShown }
        return main
    }

    /** Saves [recipe] as the signed-in user with the app's save use case; the cloud then holds it. */
    fun save(recipe: Recipe): Recipe = runBlocking(Dispatchers.IO) {
        ServiceLocator.saveRecipeUseCase(RuntimeEnvironment.getApplication()).saveRecipe(recipe)
            .also { Thread.sleep(2) } // cloud recipe ids and dates are made from the time in milliseconds
            .let { (it as app.core.Result.Success).data }
    }

    /** The device's network: with the internet, or without it. */
    fun online(on: Boolean) {
        val network = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        shadowOf(network).setNetworkCapabilities(network.activeNetwork, ShadowNetworkCapabilities.newInstance()
            .also { if (on) shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) })
    }

    /** Runs the main looper, letting the IO work finish, until [done] holds; fails after 30 s. */
    fun settle(done: () -> Boolean) {
        val until = System.currentTimeMillis() + 30_000
        while (System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (done()) return
            Thread.sleep(20)
        }
        fail("the screen did not come to the expected state")
    }

    fun MainActivity.feed(): RecyclerView = findViewById(R.id.RecipesRv)

    /** The texts that show, in the order of the views. */
    fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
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
        settle { viewWithText(root, text) != null }
        var view = viewWithText(root, text)
        while (view != null && !view.isClickable) view = view.parent as? View
        assertTrue("nothing to tap shows $text", view?.performClick() == true)
        settle(done)
    }

    fun MainActivity.tap(text: String, done: () -> Boolean = { true }) = tap(window.decorView, text, done)
}
