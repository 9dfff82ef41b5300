/*
 * Builds LoggedOutViewModel for ViewModelProvider, pulling each of its eight use cases from
 * ServiceLocator with the context given at construction.
 */
package app.loggedout

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.di.ServiceLocator

/**
 * Factory for LoggedOutViewModel that provides all required dependencies via ServiceLocator
 */
class LoggedOutViewModelFactory(private val context: Context) : ViewModelProvider.Factory {
    /**
     * Accepts only LoggedOutViewModel or a supertype of it, per isAssignableFrom; any other class
     * falls through to the IllegalArgumentException.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(LoggedOutViewModel::class.java)) {
            // The cast cannot be checked because T is erased at runtime; the isAssignableFrom test
            // above is what makes it hold.
            @Suppress("UNCHECKED_CAST")
            return LoggedOutViewModel(
                login = ServiceLocator.loginUseCase(context),
                register = ServiceLocator.registerUseCase(context),
                authExternally = ServiceLocator.authenticateExternallyUseCase(context),
                finishExternalRegistration = ServiceLocator.finishExternalRegistrationUseCase(context),
                verifyAccount = ServiceLocator.verifyAccountUseCase(context),
                resendVerificationCode = ServiceLocator.resendVerificationCodeUseCase(context),
                sendForgottenPasswordRequest = ServiceLocator.forgotPasswordUseCase(context),
                changePassword = ServiceLocator.confirmPasswordResetUseCase(context)
            ) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
