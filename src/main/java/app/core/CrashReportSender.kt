package app.core

import android.content.Context
import org.acra.config.CoreConfiguration
import org.acra.data.CrashReportData
import org.acra.sender.ReportSender
import org.acra.sender.ReportSenderException
import org.acra.sender.ReportSenderFactory
import usecase.LogMessageUseCase
import app.di.ServiceLocator

class CrashReportSender(
    private val context: Context
) : ReportSender {

    private val logMessageUseCase: LogMessageUseCase = ServiceLocator.getLogMessageUseCase(context)

    @Throws(ReportSenderException::class)
    override fun send(context: Context, errorContent: CrashReportData) {
        try {
            // Adds the device's current language to the report before it is logged, so crashes can
            // be grouped by locale.
            errorContent.put("LOCALE", context.currentLocale().language)
            logMessageUseCase.logMessage(errorContent.toJSON(), AppLogger.LogStream.CRASHES.streamName)
        } catch (ex: Exception) {
            // Any failure is only printed, so reporting a crash can never throw a second exception
            // out of the handler.
            ex.printStackTrace()
        }
    }


}

/**
 * ACRA builds its senders through factories: this one is registered as a service in
 * META-INF/services, beside ACRA's collectors, so a crash report reaches CrashReportSender.
 */
class CrashReportSenderFactory : ReportSenderFactory {
    override fun create(context: Context, config: CoreConfiguration): ReportSender = CrashReportSender(context)
}
