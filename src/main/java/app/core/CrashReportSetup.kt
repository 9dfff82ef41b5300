package app.core

import android.app.Activity
import android.view.LayoutInflater
import app.ui.binding.RateAppDialogBinding
import i9.c_2
import app.ui.RateDialogFactory

class CrashReportSetup(activity: Activity) {

    /**
     * Configures the shared instance once with the constants below; the values are narrowed to
     * byte and short, so they must fit those ranges.
     */
    init {
        c_2.z(activity)
            .p(FREQ_MODULO.toByte())
            .q(DAY_OF_WEEK.toByte())
            .r(AFTER_LAUNCHES_COUNT.toByte())
            .m(MAX_REPORTS_COUNT.toShort())
            .u(retryCount())
            .o(RateDialogFactory(activity))
            .t(false)
            .n(false)
            .l()
    }

    fun refreshConfig(activity: Activity, layoutInflater: LayoutInflater) {
        val config = c_2.z(activity)
        // The dialog view is inflated and shown only when one of the two checks on the shared
        // configuration passes.
        if (config.d() || config.x()) {
            config.w(RateAppDialogBinding.inflate(layoutInflater).root)
            config.y(activity)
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
