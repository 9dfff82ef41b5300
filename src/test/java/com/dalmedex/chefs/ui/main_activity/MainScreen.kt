package com.dalmedex.chefs.ui.main_activity

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.children
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.NavHostFragment
import app.di.TestApp
import com.dalmedex.chefs.R
import com.dalmedex.chefs.ui.launch_activity.LaunchActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The app from its start (LaunchActivity handing on to MainActivity) and what a user does on its screens. */
class MainScreen(launchIntent: Intent? = null) {
    private val app = RuntimeEnvironment.getApplication()
    lateinit var activity: MainActivity
    val destination get() = (activity.supportFragmentManager.findFragmentById(R.id.mainFragmentHost)
            as NavHostFragment).navController.currentDestination?.id

    init {
        // LaunchActivity only hands the intent on. The intent it started is opened through open,
        // not by the launcher.
        val launch = Robolectric.buildActivity(LaunchActivity::class.java, launchIntent).setup().get()
        open(shadowOf(launch).nextStartedActivity)
    }

    /** Opens MainActivity as the app's own screens start it, so that it trusts the app's deep links. */
    private fun open(intent: Intent) {
        activity = TestApp.openMain(intent)
        idle()
    }

    /** Opens the link the app sent to itself (a deep link's pending intent). */
    fun followSentLink() = open(shadowOf(activity).nextStartedActivity ?: shadowOf(app).nextStartedActivity)

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Waits up to 30 seconds.
     */
    fun until(condition: () -> Boolean) = TestApp.until(30_000, condition)

    /** The screen's windows, the open dialogs' first. */
    fun windows(): List<View> = activity.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
        .mapNotNull { (it as? DialogFragment)?.dialog?.window?.decorView } + activity.window.decorView

    /**
     * Dialogs are searched first, so an id present in a dialog and in the activity resolves to the
     * dialog's view. Throws if no window has the id.
     */
    fun <T : View> find(id: Int): T = windows().firstNotNullOf { it.findViewById<T>(id) }

    /**
     * Idles after each click, so posted work such as navigation has run before the next step.
     */
    fun click(id: Int) = find<View>(id).performClick().also { idle() }

    fun clickMenuItem(id: Int) = shadowOf(activity).clickMenuItem(id).also { idle() }

    fun selectTab(id: Int) {
        activity.findViewById<BottomNavigationView>(R.id.bottomNavView).selectedItemId = id
        idle()
    }

    fun type(id: Int, text: String) = find<EditText>(id).setText(text)

    /** Types into a field and confirms it with the keyboard's action. */
    fun enter(id: Int, text: String) = find<EditText>(id).run {
        setText(text)
        onEditorAction(EditorInfo.IME_ACTION_DONE)
        idle()
    }

    fun textView(text: String): TextView? {
        // Walks the whole tree, hidden views included. Only shown views can match below.
        fun View.all(): Sequence<View> = sequenceOf(this) + ((this as? ViewGroup)?.children?.flatMap { it.all() } ?: emptySequence())
        return windows().firstNotNullOfOrNull { root ->
            root.all().firstOrNull { it.isShown && (it as? TextView)?.text?.toString() == text } as TextView?
        }
    }

    fun shows(text: String) = textView(text) != null

    /** Taps the row that shows the text. */
    fun clickText(text: String) {
        // Climbs from the text to the first ancestor with a click listener. If the text is not
        // shown, the sequence is empty and first throws.
        generateSequence<View>(textView(text)) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
        idle()
    }
}
