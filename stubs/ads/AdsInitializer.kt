// Stand-in for the ad network's SDK start-up (no ad network here): there is nothing to start.
package ads

import android.app.Activity

object AdsInitializer {
    fun initialize(activity: Activity) {
    }
}
