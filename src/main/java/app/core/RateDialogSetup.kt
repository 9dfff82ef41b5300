/*
 * Configures AppRate when constructed: launch and install-day thresholds from the companion
 * object, the Google Play store, a custom dialog factory, and no later or never buttons. monitor()
 * starts tracking. showRateDialogIfDue then decides on each call whether the dialog appears.
 */
package app.core

import android.app.Activity
import android.view.LayoutInflater
import app.ui.binding.RateAppDialogBinding
import com.vorlonsoft.android.rate.AppRate
import com.vorlonsoft.android.rate.StoreType
import app.ui.RateDialogFactory

class RateDialogSetup(activity: Activity) {

    init {
        AppRate.with(activity)
            .setSelectedAppLaunches(SELECTED_APP_LAUNCHES.toByte())
            .setInstallDays(INSTALL_DAYS.toByte())
            .setLaunchTimes(LAUNCH_TIMES.toByte())
            .set365DayPeriodMaxNumberDialogLaunchTimes(MAX_DIALOG_LAUNCHES_PER_365_DAYS.toShort())
            .setStoreType(storeType())
            .setDialogManagerFactory(RateDialogFactory(activity))
            .setShowLaterButton(false)
            .setShowNeverButton(false)
            .monitor()
    }

    fun showRateDialogIfDue(activity: Activity, layoutInflater: LayoutInflater) {
        val config = AppRate.with(activity)
        // In debug mode the dialog shows on every call; otherwise AppRate's own check against the
        // configured thresholds decides. A freshly inflated layout is set as the view just before
        // each showing.
        if (config.isDebug() || config.shouldShowRateDialog()) {
            config.setView(RateAppDialogBinding.inflate(layoutInflater).root)
            config.showRateDialog(activity)
        }
    }

    private fun storeType(): Int {
        return StoreType.GOOGLEPLAY
    }

    companion object {
        private const val SELECTED_APP_LAUNCHES = 5
        private const val INSTALL_DAYS = 14
        private const val LAUNCH_TIMES = 5
        private const val MAX_DIALOG_LAUNCHES_PER_365_DAYS = 6
    }
}
