/*
 * Exercises the signed-out screens end to end. Each test instance resets TestApp and builds a
 * fresh LoggedOutActivity in its field initializers, so those two fields must stay in that order.
 * Tests type into fields, click, and wait with until for the screen's progress bar to stop being
 * visible. They then check the error text, the nav destination, or the code read from the mail
 * file the local cloud writes per username. A successful sign-in is judged by three things: the
 * activity finishing, MainActivity being the next started intent, and the user-attributes use case
 * naming the expected user.
 */
package com.dalmedex.chefs.ui.logged_out_activity

import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import app.di.ServiceLocator
import app.di.TestApp
import app.di.TestApp.until
import com.dalmedex.chefs.R
import com.dalmedex.chefs.ui.main_activity.MainActivity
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
import java.io.File

/** The logged-out screens from LoggedOutActivity, through the view model and use cases to the sign-in stand-in. */
@RunWith(RobolectricTestRunner::class)
class LoggedOutActivityTest {
    /**
     * Initialized before activity, so the activity is built against the reset app.
     */
    private val app = TestApp.reset()
    private val activity = Robolectric.buildActivity(LoggedOutActivity::class.java).setup().get()
    /**
     * A getter, so each read gives the destination current at that moment.
     */
    private val destination get() = (activity.supportFragmentManager.findFragmentById(R.id.loggedOutFragmentHost)
            as NavHostFragment).navController.currentDestination?.id

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    private fun type(id: Int, text: String) = activity.findViewById<EditText>(id).setText(text)
    private fun text(id: Int) = activity.findViewById<TextView>(id).text.toString()
    /**
     * readText throws if no mail has been written for the username yet. Each new code replaces the
     * file's content, as the resend test's wait on a change shows.
     */
    private fun mailedCode(username: String) = File(LocalCloud.dir(), "mail/$username.txt").readText()

    /** Clicks and waits until the screen's request, if it started one, has its answer. */
    private fun click(id: Int, progressBar: Int = 0) {
        activity.findViewById<View>(id).performClick()
        // When progressBar matches no view, ?. gives null, which is not VISIBLE, so until returns
        // at once. A real id makes the click wait until that bar is hidden or gone.
        until { activity.findViewById<View>(progressBar)?.visibility != View.VISIBLE }
    }

    private fun clickLink(text: String) {
        // The links text must be a Spanned holding ClickableSpans, or the cast throws.
        val links = activity.findViewById<TextView>(R.id.f_hello_documents_links_tv).text as Spanned
        // Picks the span that starts where the label first occurs. Example: in "Terms and Privacy
        // policy" the label "Privacy policy" starts at index 10, so the span beginning at 10 is
        // clicked. first throws if no span starts there.
        links.getSpans(0, links.length, ClickableSpan::class.java)
            .first { links.getSpanStart(it) == links.indexOf(text) }.onClick(activity.findViewById(R.id.f_hello_documents_links_tv))
        // Navigation from the span is posted to the main looper, so idling applies it.
        idle()
    }

    /** A confirmed account, signed out again. */
    private fun account(name: String) {
        // Signs the account in, which leaves it confirmed, then logs out on the IO dispatcher.
        // runBlocking makes the test start only once nobody is signed in.
        TestApp.signIn(name)
        runBlocking(Dispatchers.IO) { ServiceLocator.logoutUseCase(app)() }
    }

    private fun assertGoesOnSignedInAs(username: String) {
        // The activity finishes after a successful sign-in. Waiting for that first makes the next
        // started intent available.
        until { activity.isFinishing }
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        // If nobody is signed in, getUserAttributes gives null and the comparison fails against
        // the expected name.
        assertEquals(username, ServiceLocator.getUserAttributesUseCase(app).getUserAttributes()?.username)
    }

    @Test
    fun registersAndVerifiesWithTheMailedCode() {
        // Registers bob1 through the use case, so the first form submission hits a taken username.
        ServiceLocator.registerUseCase(app).register("bob1", "bob@example.com", "Secret12")
        click(R.id.f_hello_register_btn)
        type(R.id.f_register_username_et, "bob1")
        // The free email with the taken name must still be refused for the name.
        type(R.id.f_register_email_et, "anna@example.com")
        type(R.id.f_register_password_et, "Secret12")
        click(R.id.f_register_register_btn, R.id.f_register_progress_bar)
        assertEquals(app.getString(R.string.username_taken_exception), text(R.id.f_register_error_tv))

        type(R.id.f_register_username_et, "anna")
        // Same free username, but an address without a domain ending, which must be refused with
        // the invalid-email message.
        type(R.id.f_register_email_et, "anna@example")
        click(R.id.f_register_register_btn, R.id.f_register_progress_bar)
        assertEquals(app.getString(R.string.invalid_email_exception), text(R.id.f_register_error_tv))

        type(R.id.f_register_email_et, "anna@example.com")
        click(R.id.f_register_register_btn, R.id.f_register_progress_bar)
        // A valid registration leads to verification rather than straight to sign-in.
        assertEquals(R.id.account_verification_fragment, destination)
        type(R.id.f_account_verification_code_et, mailedCode("anna"))
        // No progress bar is given, so the click returns at once and assertGoesOnSignedInAs does
        // the waiting.
        click(R.id.f_account_verification_verify_btn)
        assertGoesOnSignedInAs("anna")
    }

    @Test
    fun logsInWithTheEmailRefusingAWrongPasswordAndSendingAnUnverifiedAccountToVerification() {
        // anna is confirmed and signed out, and carl is registered but never verified.
        account("anna")
        ServiceLocator.registerUseCase(app).register("carl", "carl@example.com", "Secret12")
        click(R.id.f_hello_login_btn)
        type(R.id.f_login_identifier_et, "anna")
        type(R.id.f_login_password_et, "Secret13")
        click(R.id.f_login_login_btn, R.id.f_login_progress_bar)
        // A wrong password for a known username is reported as a wrong username-or-password pair.
        assertEquals(app.getString(R.string.invalid_username_pass_exception), text(R.id.f_login_error_tv))
        type(R.id.f_login_identifier_et, "")
        type(R.id.f_login_password_et, "Secret12")
        click(R.id.f_login_login_btn, R.id.f_login_progress_bar)
        // With an empty identifier only the error's visibility is checked, not which message it
        // shows.
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.f_login_error_tv).visibility)

        type(R.id.f_login_identifier_et, "carl")
        click(R.id.f_login_login_btn, R.id.f_login_progress_bar)
        // The right password for unverified carl leads to verification instead of sign-in.
        assertEquals(R.id.account_verification_fragment, destination)
        click(R.id.a_logged_out_back_btn)

        // Back on the login form, the email serves as identifier, so login accepts a username or
        // an email.
        type(R.id.f_login_identifier_et, "anna@example.com")
        type(R.id.f_login_password_et, "Secret12")
        click(R.id.f_login_login_btn)
        assertGoesOnSignedInAs("anna")
    }

    @Test
    fun resendsTheVerificationCode() {
        ServiceLocator.registerUseCase(app).register("carl", "carl@example.com", "Secret12")
        // The code from registration, kept to show it stops working after a resend.
        val first = mailedCode("carl")
        click(R.id.f_hello_login_btn)
        type(R.id.f_login_identifier_et, "carl")
        type(R.id.f_login_password_et, "Secret12")
        click(R.id.f_login_login_btn, R.id.f_login_progress_bar)

        // Resending writes a new code into the same mail file, and until waits for the content to
        // change.
        click(R.id.f_account_verification_resend_tv)
        until { mailedCode("carl") != first }
        type(R.id.f_account_verification_code_et, first)
        click(R.id.f_account_verification_verify_btn, R.id.f_account_verification_progress_bar)
        // The superseded code is refused.
        assertEquals(app.getString(R.string.invalid_code_exception), text(R.id.f_account_verification_error_tv))
        type(R.id.f_account_verification_code_et, mailedCode("carl"))
        click(R.id.f_account_verification_verify_btn)
        assertGoesOnSignedInAs("carl")
    }

    @Test
    fun setsANewPasswordWithTheMailedCodeAndLogsInWithIt() {
        account("anna")
        click(R.id.f_hello_login_btn)
        click(R.id.f_login_forgotten_password_tv)
        type(R.id.f_forgotten_password_identifier_et, "anna@example.com")
        // The first press of the action button sends a code and reveals the code card.
        click(R.id.f_forgotten_password_action_btn, R.id.f_forgotten_password_progress_bar)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.f_forgotten_password_verification_code_mcv).visibility)

        type(R.id.f_forgotten_password_verification_code_et, mailedCode("anna"))
        type(R.id.f_forgotten_password_new_password_et, "Better34")
        // A second press of the same button submits the code and the new password, and the flow
        // returns to login.
        click(R.id.f_forgotten_password_action_btn, R.id.f_forgotten_password_progress_bar)
        // The new password is then accepted on the login form.
        assertEquals(R.id.login_fragment, destination)
        type(R.id.f_login_identifier_et, "anna")
        type(R.id.f_login_password_et, "Better34")
        click(R.id.f_login_login_btn)
        assertGoesOnSignedInAs("anna")
    }

    @Test
    fun signsInWithGoogleAndAChosenUsername() {
        account("anna")
        click(R.id.f_hello_google_btn, R.id.f_hello_progress_bar)
        // The first external sign-in has no username yet, so it asks for one.
        assertEquals(R.id.set_username_fragment, destination)
        type(R.id.f_set_username_username_et, "anna")
        // "anna" is taken by the account created above.
        click(R.id.f_set_username_register_btn, R.id.f_set_username_progress_bar)
        assertEquals(app.getString(R.string.username_taken_exception), text(R.id.f_set_username_error_tv))

        type(R.id.f_set_username_username_et, "gina")
        click(R.id.f_set_username_register_btn)
        assertGoesOnSignedInAs("gina")
        // The signed-in user is marked as authenticated externally.
        assertTrue(ServiceLocator.getUserAttributesUseCase(app).getUserAttributes()!!.isExternalAuth)
    }

    @Test
    fun opensTheDocumentsAndGoesOnAsAGuest() {
        clickLink(app.getString(R.string.label_privacy_policy))
        assertEquals(R.id.web_browser_fragment, destination)
        // The nav host's primary navigation fragment is the current destination, and its root view
        // is the WebView.
        val page = activity.supportFragmentManager.findFragmentById(R.id.loggedOutFragmentHost)!!
            .childFragmentManager.primaryNavigationFragment!!.requireView() as WebView
        assertEquals(app.getString(R.string.privacy_policy_url), shadowOf(page).lastLoadedUrl)
        // Back returns to the hello screen, and the idle lets the next link click find its text
        // again.
        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        clickLink(app.getString(R.string.label_terms))
        assertEquals(app.getString(R.string.terms_conditions_url), shadowOf(
            activity.supportFragmentManager.findFragmentById(R.id.loggedOutFragmentHost)!!
                .childFragmentManager.primaryNavigationFragment!!.requireView() as WebView).lastLoadedUrl)
        activity.onBackPressedDispatcher.onBackPressed()
        idle()

        // A third back on the hello screen finishes the activity and opens MainActivity with
        // nobody signed in, as a guest.
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(activity.isFinishing)
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        assertNull(ServiceLocator.getUserAttributesUseCase(app).getUserAttributes())
    }
}
