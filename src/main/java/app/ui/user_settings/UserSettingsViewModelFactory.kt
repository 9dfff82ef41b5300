/*
 * Creates UserSettingsViewModel for a ViewModelProvider. It takes each of the six use cases from
 * ServiceLocator using the stored Context and passes them in constructor order. If the requested
 * class cannot be assigned from UserSettingsViewModel, it throws IllegalArgumentException.
 */
package app.ui.user_settings

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.di.ServiceLocator

class UserSettingsViewModelFactory(
    private val context: Context
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // This is true for UserSettingsViewModel itself or any supertype of it, such as ViewModel,
        // which makes the unchecked cast to T hold.
        if (modelClass.isAssignableFrom(UserSettingsViewModel::class.java)) {
            return UserSettingsViewModel(
                ServiceLocator.getUserAttributesUseCase(context),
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
