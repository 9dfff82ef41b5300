package crash.report

import android.content.Context

import org.acra.ACRA
import org.acra.data.CrashReportData

/**
 * Report sender that sends nothing and only logs that no usable sender exists.
 */
class DefaultReportSender : ReportSender {
    /**
     * {@inheritDoc}
     */
    override fun sendReport(context: Context, errorContent: CrashReportData) {
        // Logs the package name so the missing sender can be traced to the app, then returns
        // without sending anything.
        ACRA.log.w(ACRA.LOG_TAG, "${context.packageName} reports will NOT be sent - no valid ReportSender was found!")
    }
}
