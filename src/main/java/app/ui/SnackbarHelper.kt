package app.ui

import android.view.View
import com.google.android.material.snackbar.Snackbar

object SnackbarHelper {

    /**
     * Creates a snackbar
     * @param text that will be displayed
     * @param duration of display
     */
    fun makeSnackbar(view: View, text: String, duration: Int = Snackbar.LENGTH_LONG): Snackbar {
        // Only creates the snackbar; the caller must call show().
        return Snackbar.make(view, text, duration)
    }

}
