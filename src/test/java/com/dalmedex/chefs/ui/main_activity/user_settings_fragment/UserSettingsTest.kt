/*
 * Drives MainActivity under Robolectric to the settings tab of the bottom navigation and checks,
 * screen by screen, what each settings entry does. Each test signs in first if it needs to, then
 * calls openSettings (or builds a fresh MainActivity) before touching any view. Results are read
 * from the visible view tree via shown, from Robolectric shadows (started intents, toasts,
 * dialogs, web views) or directly from ServiceLocator use cases. click can wait on a progress bar
 * so that a request finishes before the assertions run. idle runs pending main-looper work after
 * navigation and back presses.
 */
package com.dalmedex.chefs.ui.main_activity.user_settings_fragment

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import app.auth.model.LoginError
import app.di.ServiceLocator
import app.di.TestApp
import app.di.TestApp.until
import com.dalmedex.chefs.R
import com.dalmedex.chefs.model.Language
import com.dalmedex.chefs.model.recipes.Recipe
import com.dalmedex.chefs.ui.logged_out_activity.LoggedOutActivity
import com.dalmedex.chefs.ui.main_activity.MainActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import localcloud.LocalCloud
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

/** The settings tab of MainActivity, through its view model and use cases to the stand-ins. */
@RunWith(RobolectricTestRunner::class)
class UserSettingsTest {
    /**
     * Initialised before the controller below, so TestApp.reset runs before any activity exists;
     * JUnit makes a new instance of this class for each test.
     */
    private val app = TestApp.reset()
    /**
     * Only builds the controller: the activity is created and resumed later, in openSettings'
     * setup call, so a test can sign in first.
     */
    private val controller = Robolectric.buildActivity(MainActivity::class.java)
    private val activity get() = controller.get()
    private val host get() = activity.supportFragmentManager.findFragmentById(R.id.mainFragmentHost) as NavHostFragment
    /**
     * The settings screens are children of the navigation host, and primaryNavigationFragment is
     * the one now shown; the !! fails the test if there is none.
     */
    private val screen: Fragment get() = host.childFragmentManager.primaryNavigationFragment!!

    /**
     * Fragment transactions and navigation are posted to the main looper, so without this the new
     * screen's views would not exist yet.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    private fun type(id: Int, text: String) = activity.findViewById<EditText>(id).setText(text)
    private fun text(id: Int) = activity.findViewById<TextView>(id).text.toString()

    /** Clicks and waits until the screen's request, if it started one, has its answer. */
    private fun click(id: Int, progressBar: Int = 0) {
        activity.findViewById<View>(id).performClick()
        until { activity.findViewById<View>(progressBar)?.visibility != View.VISIBLE }
    }

    /** The texts on screen, each with its view. */
    private fun shown(view: View = activity.window.decorView): Map<String, View> = when {
        view.visibility != View.VISIBLE -> emptyMap()
        view is ViewGroup -> (0 until view.childCount).map { shown(view.getChildAt(it)) }.fold(emptyMap()) { a, b -> a + b }
        view is TextView -> mapOf(view.text.toString() to view)
        else -> emptyMap()
    }

    /**
     * setup creates, starts and resumes the activity; selecting the item navigates to the settings
     * screen, and idle lets that transaction run.
     */
    private fun openSettings() {
        controller.setup()
        activity.findViewById<BottomNavigationView>(R.id.bottomNavView).selectedItemId = R.id.user_settings_navigation
        idle()
    }

    @Test
    fun showsTheLogInCardToAGuestAndTheAccountToTheSignedInUser() {
        openSettings()
        assertTrue(app.getString(R.string.label_log_in_or_register) in shown())
        (shown()[app.getString(R.string.label_log_in_or_register)]!!.parent as View).performClick()
        assertEquals(LoggedOutActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        assertTrue(activity.isFinishing)

        // A new MainActivity is built after signIn, so its settings screen starts with the
        // signed-in user.
        TestApp.signIn("anna")
        val signedIn = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        signedIn.findViewById<BottomNavigationView>(R.id.bottomNavView).selectedItemId = R.id.user_settings_navigation
        idle()
        val texts = shown(signedIn.window.decorView)
        assertTrue("anna" in texts && "anna@example.com" in texts)
        assertTrue(app.getString(R.string.label_log_out) in texts && app.getString(R.string.label_log_in_or_register) !in texts)
    }

    @Test
    fun logsOutAndRestartsAsAGuest() {
        TestApp.signIn("anna")
        openSettings()
        shown()[app.getString(R.string.label_log_out)]!!.performClick()
        // Logging out finishes the activity asynchronously, so the restart intent and toast are
        // checked only once it is finishing.
        until { activity.isFinishing }
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        assertEquals(app.getString(R.string.toast_logged_out), ShadowToast.getTextOfLatestToast())
        // Null attributes mean no user is signed in any more.
        assertNull(ServiceLocator.getUserAttributesUseCase(app).getUserAttributes())
    }

    @Test
    fun changesThePasswordRefusingAWrongOldAnInvalidNewAndTheSameOne() {
        TestApp.signIn("anna")
        openSettings()
        click(R.id.f_user_settings_change_password_btn)
        // After a successful change the screen navigates away, findViewById finds no error view,
        // and this returns null.
        fun change(old: String, new: String): String? {
            type(R.id.f_change_password_old_password_et, old)
            type(R.id.f_change_password_new_password_et, new)
            click(R.id.f_change_password_change_password_btn, R.id.f_change_password_progress_bar)
            return activity.findViewById<TextView>(R.id.f_change_password_error_tv)?.text?.toString()
        }
        // Wrong old password first, then a new one that is refused (six lower-case letters, no
        // digit), then a new one equal to the old.
        assertEquals(app.getString(R.string.old_password_wrong), change("Wrong123", "Better34"))
        assertEquals(app.getString(R.string.error_password), change("Secret12", "better"))
        assertEquals(app.getString(R.string.password_entries_identical), change("Secret12", "Secret12"))
        change("Secret12", "Better34")
        // A successful change returns to the settings screen.
        assertEquals(R.id.user_settings_fragment, host.navController.currentDestination?.id)

        // Logs out and in again with the new password to prove it was stored; run on
        // Dispatchers.IO, off the main thread.
        runBlocking(Dispatchers.IO) {
            ServiceLocator.logoutUseCase(app)()
            assertEquals(LoginError.OK, ServiceLocator.loginUseCase(app).login("anna", "Better34"))
        }
    }

    @Test
    fun changesTheAppLanguage() {
        openSettings()
        click(R.id.f_user_settings_change_language_btn)
        click(R.id.f_change_language_polish_btn)
        idle()
        // MainActivity implements the listener, and its getSelectedLanguage reports the saved
        // choice.
        assertEquals(Language.POLISH, (activity as ChangeLanguageFragment.OnChangeLanguageListener).getSelectedLanguage())
        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        // Back on the settings screen, its label must now be in Polish.
        assertTrue("Język aplikacji" in shown())
    }

    @Test
    fun choosesTheFeedLanguagesKeepingOneAndTheFeedFollows() {
        TestApp.signIn("anna")
        runBlocking(Dispatchers.IO) {
            // One English and one German public recipe, so the feed shows which languages it
            // loads.
            for ((name, text) in listOf("Apple pie" to "A sweet apple pie with cinnamon, baked until it is golden.",
                    "Apfelkuchen" to "Ein süßer Apfelkuchen mit Zimt, gebacken bis er goldbraun ist.")) {
                TestApp.save(Recipe(name = name, description = text, isPrivate = false))
            }
        }
        openSettings()
        click(R.id.f_user_settings_language_preferences_btn)
        click(R.id.f_language_preferences_german_btn)
        click(R.id.f_language_preferences_english_btn)
        // This third tap would leave no language chosen; the test requires German to stay checked,
        // so one language is always kept.
        click(R.id.f_language_preferences_german_btn)
        assertTrue(activity.findViewById<CheckBox>(R.id.f_language_preferences_german_btn).isChecked)
        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        // The choice is saved by the time the screen is left with back.
        assertEquals(setOf(Language.GERMAN), ServiceLocator.getLanguagesUseCase(app).getLanguages())

        // The feed loads them next time (at the start, as here, or pulled to refresh).
        val restarted = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The feed loads asynchronously, so the test waits for the German recipe before checking
        // that the English one is absent.
        until { "Apfelkuchen" in shown(restarted.window.decorView) }
        assertTrue("Apple pie" !in shown(restarted.window.decorView))
    }

    @Test
    fun sendsFeedbackLongEnough() {
        TestApp.signIn("anna")
        openSettings()
        click(R.id.f_user_settings_feedback_btn)
        // "Too short" has 9 characters and is refused on the spot, with no request, so no progress
        // bar is waited for; the 26-character message below is sent.
        type(R.id.f_feedback_message_et, "Too short")
        click(R.id.f_feedback_send_message_btn)
        assertEquals(app.getString(R.string.too_short_feedback), text(R.id.f_feedback_error_tv))
        type(R.id.f_feedback_message_et, "Please add a shopping list")
        click(R.id.f_feedback_send_message_btn, R.id.f_feedback_progress_bar)
        assertEquals(app.getString(R.string.f_feedback_message_sent), ShadowToast.getTextOfLatestToast())
        // Reads every file under the cloud folder's dynamodb directory to find the message stored
        // with the sender's e-mail address.
        val stored = File(LocalCloud.dir(), "dynamodb").listFiles()!!.joinToString { it.readText() }
        assertTrue(stored.contains("Please add a shopping list") && stored.contains("anna@example.com"))
    }

    @Test
    fun ratesTheAppInTheStoreWithoutPlayReview() {
        // No Play Store here: its review service can't be bound.
        shadowOf(app).declareActionUnbindable("com.google.android.finsky.BIND_IN_APP_REVIEW_SERVICE")
        openSettings()
        click(R.id.f_user_settings_rate_btn)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.d_rate_app_positive_btn).performClick()
        until { !ShadowDialog.getLatestDialog().isShowing }
        // With the review service unbindable, the store page is opened through the application
        // context, so the intent is read from the app's shadow, not the activity's.
        assertEquals("https://play.google.com/store/apps/details?id=com.dalmedex.chefs", shadowOf(app).nextStartedActivity.dataString)
    }

    @Test
    fun recommendsTheAppInAShare() {
        openSettings()
        click(R.id.f_user_settings_recommend_app_btn)
        // The share goes through a chooser, which carries the actual ACTION_SEND intent in
        // EXTRA_INTENT.
        val share = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals(app.getString(R.string.recommend_app_text), share.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun listsTheLibrariesLicences() {
        openSettings()
        click(R.id.f_user_settings_libraries_btn)
        // The library screen's root may itself be the list or contain it under the library's
        // cardListView id.
        val list = screen.requireView().let { it as? RecyclerView ?: it.findViewById(com.mikepenz.aboutlibraries.R.id.cardListView) }
        // The test passes once the list has more than 100 entries; until is its only check.
        until { (list.adapter?.itemCount ?: 0) > 100 }
    }

    @Test
    fun opensThePrivacyPolicyAndTheTerms() {
        openSettings()
        click(R.id.f_user_settings_privacy_policy_btn)
        // The privacy screen's root view is a WebView, and its shadow records the last URL loaded.
        assertEquals(app.getString(R.string.privacy_policy_url), shadowOf(screen.requireView() as WebView).lastLoadedUrl)
        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        click(R.id.f_user_settings_terms_conditions_btn)
        assertEquals(app.getString(R.string.terms_conditions_url), shadowOf(screen.requireView() as WebView).lastLoadedUrl)
    }
}
