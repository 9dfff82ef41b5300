package app.core

import android.content.Context
import bd.a_2
import crash.report.f_2
import crash.report.g_2
import usecase.LogMessageUseCase
import app.di.ServiceLocator

class CrashReportSender(
    private val context: Context
) : f_2 {

    private val repository: LogMessageUseCase = ServiceLocator.getLogMessageUseCase(context)

    @Throws(g_2::class)
    override fun a(context: Context, errorContent: a_2) {
        try {
            // Adds the device's current language to the report before it is logged, so crashes can
            // be grouped by locale.
            errorContent.e("LOCALE", context.currentLocale().language)
            val logStream2 = AppLogger.LogStream.CRASHES
            repository.logMessage(errorContent.n(), logStream2.streamName)
        } catch (ex: Exception) {
            // Any failure is only printed, so reporting a crash can never throw a second exception
            // out of the handler.
            ex.printStackTrace()
        }
    }


}
