/*
 * Extension helpers for text fields, links, navigation, system bars, paging adapters, JSON and
 * screen metrics, plus an object exposing some of them as plain calls. onTextChanged and
 * withHeaderFooter register listeners that stay attached. setResult and getSavedStateLiveData pass
 * values between back stack entries through their SavedStateHandle.
 */
package app.core

import android.app.Activity
import android.content.Context
import android.os.Build
import android.text.Editable
import android.text.Selection
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.method.PasswordTransformationMethod
import android.text.style.ClickableSpan
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowInsetsController
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.navigation.NavController
import androidx.navigation.NavDirections
import androidx.navigation.fragment.NavHostFragment
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import androidx.paging.LoadStateAdapter
import androidx.paging.PagingDataAdapter
import org.json.JSONObject
import java.util.Locale

fun EditText.togglePasswordVisibility() {
    // Each call flips between masked and plain text; the cursor is then put after the last
    // character.
    setTransformationMethod(if (transformationMethod is PasswordTransformationMethod) null else PasswordTransformationMethod())
    setSelection(text.toString().length)
}

fun Context.currentLocale(): Locale {
    val configuration = resources.configuration
    // API 24 and later hold a locale list whose first entry is the primary locale; older versions
    // have only the single locale field.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        configuration.locales[0]
    } else {
        configuration.locale
    }
}

fun TextView.setClickableLinks(vararg links: Pair<String, View.OnClickListener>) {
    // All spans go onto one copy of the current text, which is set back once after the loop.
    val spannableString = SpannableString(this.text)
    for (link in links) {
        val clickableSpan = object : ClickableSpan() {
            override fun onClick(view: View) {
                val widget = view as TextView
                val text = widget.text
                Selection.setSelection(text as Spannable, 0)
                view.invalidate()
                link.second.onClick(view)
            }

            override fun updateDrawState(textPaint: TextPaint) {
                textPaint.color = textPaint.linkColor
                textPaint.isUnderlineText = true
            }
        }

        // Only the first occurrence of each link text gets a span. Text that does not occur gives
        // -1 here, and setSpan throws for a negative start.
        val startIndexOfLink = this.text.toString().indexOf(link.first)
        spannableString.setSpan(
            clickableSpan,
            startIndexOfLink,
            startIndexOfLink + link.first.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }

    // LinkMovementMethod lets the spans receive taps, and SPANNABLE keeps the text a Spannable,
    // which onClick casts to.
    this.movementMethod = LinkMovementMethod.getInstance()
    this.setText(spannableString, TextView.BufferType.SPANNABLE)
}

fun NavController.navigateSafely(directions: NavDirections, onBeforeNavigate: (() -> Unit)? = null) {
    // With no current destination, the action is looked up on the graph itself.
    val currentDestination = currentDestination ?: graph
    currentDestination.getAction(directions.actionId)?.let {
        // Navigation and onBeforeNavigate run only when the action exists from here and its target
        // differs from the current destination; otherwise nothing happens.
        val canNavigateToDirections = this.currentDestination?.id != it.destinationId
        if (canNavigateToDirections) {
            onBeforeNavigate?.invoke()
            navigate(directions)
        }
    }
}

fun navigateSafely(navController: NavController, direction: NavDirections) = navController.navigateSafely(direction)

fun Activity.screenWidth(): Int {
    val displayMetrics = DisplayMetrics()

    // From API 30 the Activity's display supplies real metrics. If display is null, the metrics
    // keep their defaults and the width returned is 0.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        display?.getRealMetrics(displayMetrics)
    } else {
        windowManager.defaultDisplay.getMetrics(displayMetrics)
    }

    return displayMetrics.widthPixels
}

fun AppCompatActivity.setNavigationBarLight(isLight: Boolean, color: Int) {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O_MR1) return

    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
        // Before API 30 only the light-navigation-bar bit of the system UI flags is set or
        // cleared; the other bits are kept.
        val flags = window.decorView.systemUiVisibility
        window.decorView.systemUiVisibility = if (isLight) {
            flags or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
        } else {
            flags and View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR.inv()
        }
    } else {
        // The mask limits the change to the light-navigation-bar appearance. Without an insets
        // controller the function returns before the color is set.
        val appearance = if (isLight) WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS else 0
        window.decorView.windowInsetsController
            ?.setSystemBarsAppearance(appearance, WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS)
            ?: return
    }

    window.navigationBarColor = ContextCompat.getColor(this, color)
}

fun <T : Any, VH : RecyclerView.ViewHolder> PagingDataAdapter<T, VH>.withHeaderFooter(
    header: LoadStateAdapter<*>,
    footer: LoadStateAdapter<*>
): ConcatAdapter {
    // Each load state change passes the prepend state to the header and the append state to the
    // footer. Calling this again on the same adapter adds another listener.
    this.addLoadStateListener {
        header.loadState = it.prepend
        footer.loadState = it.append
    }

    return ConcatAdapter(header, this, footer)
}

fun EditText.onTextChanged(afterTextChanged: (String) -> Unit) {
    // Only the after-change callback does anything, and it receives the whole current text. A null
    // Editable becomes the string "null", and each call adds another watcher.
    val textWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) {
            afterTextChanged.invoke(s.toString())
        }
    }
    this.addTextChangedListener(textWatcher)
}

/**
 * A null state counts as not loading; otherwise both prepend and append must be NotLoading.
 */
fun CombinedLoadStates?.isNotLoading(): Boolean {
    if (this == null) return true
    return prepend is LoadState.NotLoading && append is LoadState.NotLoading
}

fun Context.dpToPx(dp: Float): Float {
    val metrics: DisplayMetrics = resources.displayMetrics
    // densityDpi over the 160 dpi baseline gives the scale: 10 dp at 480 dpi becomes 10 * 3 = 30
    // px.
    return dp * (metrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT)
}

fun <T> Fragment.getSavedStateLiveData(key: String): MutableLiveData<T>? {
    // Reads the current back stack entry, which is where setResult, called from the screen above,
    // writes. Returns null when there is no entry.
    return NavHostFragment.findNavController(this)
        .currentBackStackEntry?.savedStateHandle?.getLiveData<T>(key)
}

fun JSONObject.optJsonValue(name: String): Any? {
    // Any failure from get, such as a missing name, yields null instead of an exception.
    return try {
        get(name)
    } catch (ex: Exception) {
        null
    }
}

fun <T> Fragment.setResult(key: String, result: T?) {
    // Writes into the previous back stack entry so the screen below can read it; with no previous
    // entry nothing is stored.
    NavHostFragment.findNavController(this)
        .previousBackStackEntry?.savedStateHandle?.set(key, result)
}

/** The helpers above in the call form that the screens use (`ViewUtils.navigateSafely(nav, dirs)`). */
object ViewUtils {
    fun navigateSafely(navController: NavController, directions: NavDirections) = navController.navigateSafely(directions)

    fun isNotLoading(loadStates: CombinedLoadStates?) = loadStates.isNotLoading()

    fun dpToPx(context: Context, dp: Float) = context.dpToPx(dp)
}
