// Stand-in for the ad network's interstitial ad (no ad network here): created for an ad unit,
// never loaded and never shown.
package ads

import android.app.Activity

class InterstitialAd private constructor(val adUnitId: String) {
    companion object {
        fun create(activity: Activity, adUnitId: String) = InterstitialAd(adUnitId)
    }
}
