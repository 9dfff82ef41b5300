package base

import android.content.Context
import android.content.res.Configuration
import androidx.appcompat.app.AppCompatActivity
import app.core.PreferenceStore
import app.core.currentLocale
import java.util.Locale

/**
 * An activity shown in the UI language the user chose: the choice is kept in the preferences and
 * applied to the activity's resources before it is created.
 */
open class BaseActivity : AppCompatActivity() {

    override fun attachBaseContext(newBase: Context) {
        // An empty value means no choice was made, and the system locale is kept.
        val languageCode = PreferenceStore.get(newBase).getString(UI_LANGUAGE_KEY, "")
        if (languageCode.isEmpty()) return super.attachBaseContext(newBase)

        // A copy, so the incoming context's configuration is left untouched.
        val configuration = Configuration(newBase.resources.configuration)
        configuration.setLocale(Locale(languageCode))
        super.attachBaseContext(newBase.createConfigurationContext(configuration))
    }

    fun changeLanguage(languageCode: String) {
        PreferenceStore.get(this).putString(UI_LANGUAGE_KEY, languageCode)
        // recreate runs attachBaseContext again, which is when the stored language takes effect.
        recreate()
    }

    fun getCurrentLanguage(): Locale = currentLocale()

    companion object {
        private const val UI_LANGUAGE_KEY = "ui_language"
    }
}
