package crash.report

import android.content.Context
import android.os.Bundle

import org.acra.data.CrashReportData

/**
 * Implement this interface in order interact with the chosen crash report backend.
 */
interface ReportSender {

    /**
     * Send the crash report to your backend.
     *
     * @param errorContent Error content information.
     * @param context      Context.
     * @throws ReportSenderException If any error occurs while sending reports.
     */
    @Throws(ReportSenderException::class)
    fun sendReport(context: Context, errorContent: CrashReportData)

    /**
     * By default, report sending is enabled. Override this function to add your own logic to
     * disable sending reports.
     *
     * @return True if you want to always send reports.
     */
    val isEnabled: Boolean
        get() = true

    /**
     * Send the crash report together with extra arguments.
     * By default the arguments are ignored and the report is sent with [sendReport].
     *
     * @throws ReportSenderException If any error occurs while sending reports.
     */
    @Throws(ReportSenderException::class)
    fun sendReportWithBundle(context: Context, errorContent: CrashReportData, bundle: Bundle?) {
        // Overriding senders get the bundle; the default drops it, so extra arguments never reach
        // a sender that only implements sendReport.
        sendReport(context, errorContent)
    }

}
