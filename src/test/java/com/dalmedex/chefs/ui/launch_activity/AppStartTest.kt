/*
 * Drives the app's start under Robolectric with native graphics, launching through TestApp.launch
 * and checking where MainActivity ends up. Before each test, setUp resets TestApp. If the JVM was
 * started with the cloud-folder property, setUp then sets that folder again, using the value the
 * companion object read once at class load. startShowsTheFeed polls until the feed's load has
 * ended, then collects the visible texts and renders the decor view into a bitmap. The second test
 * picks the own-recipes tab while signed out; it checks that the feed stays current and that the
 * dialog's log-in button starts LoggedOutActivity.
 */
package com.dalmedex.chefs.ui.launch_activity

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.di.TestApp
import com.dalmedex.chefs.R
import com.dalmedex.chefs.ui.logged_out_activity.LoggedOutActivity
import com.dalmedex.chefs.ui.main_activity.MainActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import localcloud.LocalCloud
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File

/**
 * The app's start as a person meets it: LaunchActivity hands the intent to MainActivity.
 * startShowsTheFeed is README's start command too: it prints the first screen's texts and saves
 * its picture as target/start-screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStartTest {

    @Before
    fun setUp() {
        TestApp.reset()
        // README's start command names a cloud folder that lasts; the tests otherwise get a new one.
        startCloud?.let { System.setProperty(LocalCloud.DIR_PROPERTY, it) }
    }

    /** Launches the launcher with intent and then the activity it starts. */
    private fun start(intent: Intent): MainActivity = TestApp.launch(intent)

    /**
     * Takes the next recorded started intent from the application's shadow. Robolectric gives null
     * when none is queued, and the non-null return type then turns that into an exception.
     */
    private fun nextStarted(): Intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

    /**
     * The fragment in R.id.mainFragmentHost must be a NavHostFragment, or the cast throws.
     */
    private fun navControllerOf(activity: MainActivity): NavController =
        (activity.supportFragmentManager.findFragmentById(R.id.mainFragmentHost) as NavHostFragment).navController

    /**
     * A view that is not shown cuts off its whole subtree. Groups recurse depth-first in child
     * order, and blank TextViews (buttons included, being TextViews) are skipped. Example: a shown
     * layout holding a TextView "Feed" and a GONE TextView "Hidden" gives ["Feed"].
     */
    private fun shownTexts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { shownTexts(view.getChildAt(it)) }
        view is TextView && view.text.isNotBlank() -> listOf(view.text.toString())
        else -> emptyList()
    }

    @Test
    fun startShowsTheFeed() {
        val activity = start(Intent(Intent.ACTION_MAIN))

        // The launcher intent must land on the feed destination.
        assertEquals(R.id.recipes_feed_fragment, navControllerOf(activity).currentDestination?.id)
        val bottomNav = activity.findViewById<BottomNavigationView>(R.id.bottomNavView)
        assertTrue(bottomNav.isShown)

        // The feed loads on a background thread; its pull-to-refresh is on once a load has ended.
        val feed = activity.findViewById<View>(R.id.RecipesRv).parent.parent as SwipeRefreshLayout
        // At most 100 rounds of 50 ms, about five seconds, and the test then goes on anyway.
        // waits++ compares before it increments, so exactly 100 sleeps can happen. The loop stops
        // early once the swipe layout is enabled or the reload view is shown.
        var waits = 0
        while (!feed.isEnabled && !activity.findViewById<View>(R.id.reloadLl).isShown && waits++ < 100) {
            Thread.sleep(50)
            // Sleeping lets the background load run, and idling the paused main looper then
            // delivers the results it posted to the views.
            shadowOf(Looper.getMainLooper()).idle()
        }
        val root = activity.window.decorView
        val texts = shownTexts(root)
        println("First screen: " + texts.joinToString(" | "))
        assertTrue(texts.contains(activity.getString(R.string.nav_recipes_feed)))

        // The bitmap takes the decor view's laid-out size. createBitmap throws on a zero width or
        // height, so layout must have happened. NATIVE graphics mode makes draw produce real
        // pixels.
        val picture = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(picture))
        // The path is relative to the working directory, and the target folder must already exist.
        // PNG is lossless, so the quality value 100 has no effect.
        File("target/start-screen.png").outputStream().use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    @Test
    fun ownRecipesTabLoggedOutAsksToLogIn() {
        val activity = start(Intent(Intent.ACTION_MAIN))

        // Setting selectedItemId runs the bottom navigation's selection listener as a tap would.
        activity.findViewById<BottomNavigationView>(R.id.bottomNavView).selectedItemId = R.id.own_recipes_fragment

        // Signed out, the tab does not navigate: the feed stays current and a dialog opens
        // instead.
        assertEquals(R.id.recipes_feed_fragment, navControllerOf(activity).currentDestination?.id)
        // If no dialog was created, getLatestDialog gives null and the call on it throws.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.d_log_in_log_in_btn).performClick()
        assertEquals(LoggedOutActivity::class.java.name, nextStarted().component?.className)
    }

    companion object {
        /**
         * Read once when the class loads, before any setUp, so later changes to the property
         * during tests do not affect it.
         */
        private val startCloud: String? = System.getProperty(LocalCloud.DIR_PROPERTY)
    }
}
