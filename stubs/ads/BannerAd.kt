// Stand-in for the ad network's banner used while a photo is read (no ad network here): its view
// is a plain placeholder; load never reports a loaded ad, dismiss hides the placeholder.
package ads

import android.content.Context
import android.view.View

class BannerAd private constructor(val view: View?) {
    fun load() {
    }

    fun setListener(listener: AdEventListener) {
    }

    fun dismiss() {
        view?.visibility = View.GONE
    }

    companion object {
        fun create(context: Context, adUnitId: String) = BannerAd(adPlaceholder(context))
    }
}
