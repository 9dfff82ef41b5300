package com.dalmedex.chefs

import android.app.Application
import android.content.Context
import com.amplifyframework.core.Amplify
import localcloud.LocalAnalyticsPlugin
import localcloud.LocalAuthPlugin
import localcloud.LocalPredictionsPlugin
import localcloud.LocalStoragePlugin
import org.acra.ACRA
import org.acra.config.CoreConfigurationBuilder

/**
 * Configures Amplify (res/raw/amplifyconfiguration.json) with its sign-in, storage, predictions
 * and analytics plugins: here the local stand-ins of stubs/. Crash reports go through ACRA to
 * CrashReportSender, which logs them.
 */
class ChefsApplication : Application() {

    override fun attachBaseContext(base: Context) {
        // ACRA is set up here, before onCreate, so crashes during onCreate are reported as well.
        super.attachBaseContext(base)
        // After ACRA's report the platform's own handler ends the app, as it would without ACRA.
        ACRA.init(this, CoreConfigurationBuilder()
            .withAlsoReportToAndroidFramework(true))
    }

    override fun onCreate() {
        super.onCreate()
        try {
            // Plugins must be added before configure; adding one after configure is not allowed.
            Amplify.addPlugin(LocalAuthPlugin())
            Amplify.addPlugin(LocalStoragePlugin())
            Amplify.addPlugin(LocalPredictionsPlugin())
            Amplify.addPlugin(LocalAnalyticsPlugin())
            Amplify.configure(applicationContext)
        } catch (e: Amplify.AlreadyConfiguredException) {
            // Amplify is configured once per process (a test run makes an Application per test).
        }
    }
}
