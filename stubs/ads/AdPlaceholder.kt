// Stand-in for the ad network's views (no ad network here): a plain grey box marked "Ad" where
// an ad would be shown. Nothing is loaded or charged.
package ads

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.TextView

internal fun adPlaceholder(context: Context): View = TextView(context).apply {
    text = "Ad"
    gravity = Gravity.CENTER
    setTextColor(Color.DKGRAY)
    setBackgroundColor(Color.LTGRAY)
    minHeight = (50 * resources.displayMetrics.density).toInt()
}
