// Stand-in for the ad network's banner used by search (no ad network here): its view is a plain
// placeholder; reset and pause have nothing to do.
package ads

import android.content.Context
import android.view.View

class AdHelper private constructor(private val view: View) {
    fun reset() {
    }

    fun getView(): View? = view

    fun pause() {
    }

    companion object {
        fun create(context: Context, adUnitId: String) = AdHelper(adPlaceholder(context))
    }
}
