package app.ui.user_settings

import android.content.Context
import androidx.lifecycle.a1_2
import androidx.lifecycle.d1_2
import app.di.ServiceLocator

class UserSettingsViewModelFactory(
    private val context: Context
) : d1_2.b_2 {

    @Suppress("UNCHECKED_CAST")
    override fun <T : a1_2> a(modelClass: Class<T>): T {
        // Any other class is refused, since this factory only knows how to build the settings view
        // model and its six use cases.
        if (modelClass.isAssignableFrom(UserSettingsViewModel::class.java)) {
            // Every use case comes from the service locator with the given context, so a fresh
            // view model is created on each request.
            return UserSettingsViewModel(
                ServiceLocator.getDatabaseStatusUseCase(context),
                ServiceLocator.getLanguagesUseCase(context),
                ServiceLocator.setLanguagesUseCase(context),
                ServiceLocator.changePasswordUseCase(context),
                ServiceLocator.sendFeedbackUseCase(context),
                ServiceLocator.logoutUseCase(context)
            ) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
