package com.dalmedex.chefs

import android.app.Application
import com.amplifyframework.core.Amplify
import localcloud.LocalAnalyticsPlugin
import localcloud.LocalAuthPlugin
import localcloud.LocalPredictionsPlugin
import localcloud.LocalStoragePlugin

/**
 * Configures Amplify (res/raw/amplifyconfiguration.json) with its sign-in, storage, predictions
 * and analytics plugins: here the local stand-ins of stubs/.
 */
class ChefsApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        try {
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
