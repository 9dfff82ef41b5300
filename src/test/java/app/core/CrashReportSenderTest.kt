package app.core

import android.app.job.JobScheduler
import android.os.Bundle
import app.di.TestApp
import localcloud.LocalCloud
import org.acra.ACRA
import org.acra.config.CoreConfiguration
import org.acra.sender.LegacySenderService
import org.acra.sender.SendingConductor
import org.acra.util.IOUtils
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

/** A crash that the app reports through its own ACRA set-up reaches the log service's crashes stream. */
@RunWith(RobolectricTestRunner::class)
class CrashReportSenderTest {
    /**
     * Reset first, so the report goes to a fresh local cloud in this test's data folder.
     */
    private val app = TestApp.reset()

    @Test
    fun aReportedCrashIsLoggedWithItsStackTraceAndTheLocale() {
        // A silent report keeps the app running and only schedules the send; single() below also
        // fails unless exactly one job was scheduled.
        ACRA.errorReporter.handleSilentException(IllegalStateException("the oven caught fire"))
        // The send that ACRA schedules, run as its job service runs it.
        val extras = app.getSystemService(JobScheduler::class.java).allPendingJobs.single().extras
        // The job extras carry the configuration serialized, and it is read back the way the job
        // service does.
        val config = IOUtils.deserialize(CoreConfiguration::class.java, extras.getString(LegacySenderService.EXTRA_ACRA_CONFIG))!!
        SendingConductor(app, config).sendReports(false, Bundle(extras))

        // The crashes stream is a file in the local cloud's folder.
        val log = File(LocalCloud.dir(), "logs/chefs-app/logs/app_crashes.log").readText()
        // The report is a JSON text within the log line's JSON, hence the escaped quotes.
        assertTrue(log, log.contains("""\"STACK_TRACE\":\"java.lang.IllegalStateException: the oven caught fire\\n\\tat """))
        assertTrue(log, log.contains("""\"LOCALE\":\"en\""""))
    }
}
