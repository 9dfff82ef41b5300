package crash.report

import android.content.Context

import bd.a_2

/**
 * Report sender that sends nothing and only logs that no usable sender exists.
 */
class DefaultReportSender : ReportSender {
    /**
     * {@inheritDoc}
     */
    override fun sendReport(context: Context, errorContent: a_2) {
        // Logs the package name so the missing sender can be traced to the app, then returns
        // without sending anything.
        wc.a_2.d.a(wc.a_2.c, "${context.packageName} reports will NOT be sent - no valid ReportSender was found!")
    }
}
