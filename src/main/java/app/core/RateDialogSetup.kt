package app.core

import android.app.Activity
import android.view.LayoutInflater
import app.ui.binding.RateAppDialogBinding
import com.vorlonsoft.android.rate.AppRate
import app.ui.RateDialogFactory

class CrashReportSetup(activity: Activity) {

    /**
     * Configures the shared instance once with the constants below; the values are narrowed to
     * byte and short, so they must fit those ranges.
     */
    init {
        AppRate.with(activity)
            .setSelectedAppLaunches(FREQ_MODULO.toByte())
            .setInstallDays(DAY_OF_WEEK.toByte())
            .setLaunchTimes(AFTER_LAUNCHES_COUNT.toByte())
            .set365DayPeriodMaxNumberDialogLaunchTimes(MAX_REPORTS_COUNT.toShort())
            .setStoreType(retryCount())
            .setDialogManagerFactory(RateDialogFactory(activity))
            .setShowLaterButton(false)
            .setShowNeverButton(false)
            .monitor()
    }

    fun refreshConfig(activity: Activity, layoutInflater: LayoutInflater) {
        val config = AppRate.with(activity)
        // The dialog view is inflated and shown only when one of the two checks on the shared
        // configuration passes.
        if (config.isDebug() || config.shouldShowRateDialog()) {
            config.setView(RateAppDialogBinding.inflate(layoutInflater).root)
            config.showRateDialog(activity)
        }
    }

    private fun retryCount(): Int {
        return 5
    }

    companion object {
        private const val FREQ_MODULO = 5
        private const val DAY_OF_WEEK = 14
        private const val AFTER_LAUNCHES_COUNT = 5
        private const val MAX_REPORTS_COUNT = 6
    }
}
