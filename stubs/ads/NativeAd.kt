// Stand-in for the ad network's native ad shown in the recipe feed (no ad network here): its view
// is a plain placeholder; nothing is loaded or charged.
package ads

import android.content.Context
import android.view.View

class NativeAd(context: Context) {
    val adView: View? = adPlaceholder(context)
}
