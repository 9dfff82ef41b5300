/*
 * Backs the signed-out screens. Most actions first check their input locally. If a check fails,
 * the action posts a fixed error value to that flow's LiveData and returns without calling any use
 * case. Otherwise it runs the matching injected use case in viewModelScope on Dispatchers.IO and
 * posts what it returns. Observers read results through the getters and reset them with the clear
 * methods. Forgot-password and change-password share one LiveData, and verification and resend
 * share another, so observers must tell the values apart. Because postValue is used, two posts in
 * quick succession may reach observers as only the last one.
 */
package app.loggedout

import android.app.Activity
import android.util.Patterns
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.core.Result
import app.auth.model.ConfirmSignUpResult
import app.auth.model.ExternalAuthError
import app.auth.model.ForgotPasswordResult
import app.auth.model.LoginError
import app.auth.model.RegisterResult
import com.amplifyframework.auth.AuthProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import usecase.AuthenticateExternallyUseCase
import usecase.ConfirmPasswordResetUseCase
import usecase.FinishExternalRegistrationUseCase
import usecase.ForgotPasswordUseCase
import usecase.LoginUseCase
import usecase.RegisterUseCase
import usecase.ResendVerificationCodeUseCase
import usecase.VerifyAccountUseCase

class LoggedOutViewModel(
        private val login: LoginUseCase,
        private val register: RegisterUseCase,
        private val authExternally: AuthenticateExternallyUseCase,
        private val finishExternalRegistration :FinishExternalRegistrationUseCase,
        private val verifyAccount: VerifyAccountUseCase,
        private val resendVerificationCode: ResendVerificationCodeUseCase,
        private val sendForgottenPasswordRequest: ForgotPasswordUseCase,
        private val changePassword: ConfirmPasswordResetUseCase,
) : ViewModel() {

    /**
     * Each LiveData holds the latest outcome of one flow and is written only through postValue,
     * from IO coroutines or the clear methods; loginResult carries LoginError values only.
     */
    private val loginResult = MutableLiveData<LoginError>()
    private val registerResult = MutableLiveData<RegisterResult>()
    private val externalAuthResult = MutableLiveData<ExternalAuthError>()
    private val verificationResult = MutableLiveData<ConfirmSignUpResult>()
    // Used for calls to the change Forgotten password endpoint and the change password endpoint
    private val passwordResult = MutableLiveData<ForgotPasswordResult>()

    /**
     * Requires at least six characters, at least one digit, one lowercase and one uppercase ASCII
     * letter; each regex is wrapped in .* because matches tests the whole string, so "abc12" fails
     * on length and "Abcdef1" passes.
     */
    private fun isPasswordValid(password: String): Boolean {
        if (password.length < 6) return false
        if (!password.matches(".*[0-9].*".toRegex())) return false
        if (!password.matches(".*[a-z].*".toRegex())) return false
        if (!password.matches(".*[A-Z].*".toRegex())) return false
        return true
    }

    /**
     * Rejects blank names and any containing whitespace, plus names under four characters when
     * checkLength is true; "ab cd" passes the length check but fails on the space, while with
     * checkLength false "ab" is accepted.
     */
    private fun isUsernameValid(username: String, checkLength: Boolean = true): Boolean {
        if (checkLength) {
            if (username.length < 4) return false
        }
        return if (username.isBlank()) false else username.none { it.isWhitespace() }
    }

    /**
     * Matches the whole string against Android's built-in email pattern.
     */
    private fun isEmailValid(email: String): Boolean {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches()
    }

    fun getLoginResult(): LiveData<LoginError> {
        return loginResult
    }

    fun getRegisterResult(): LiveData<RegisterResult> {
        return registerResult
    }

    fun getExternalAuthResult(): LiveData<ExternalAuthError> {
        return externalAuthResult
    }

    fun getPasswordResult(): LiveData<ForgotPasswordResult> {
        return passwordResult
    }

    fun getVerificationResultLiveData(): LiveData<ConfirmSignUpResult>{
        return verificationResult
    }
    /**
     * Only a blank username or a password failing isPasswordValid is rejected locally, with
     * INVALID_PARAMETER_EXCEPTION; otherwise the use case's LoginError is posted as is.
     */
    fun login(username: String, password: String) = viewModelScope.launch(Dispatchers.IO){
        if (username.isBlank() || !isPasswordValid(password)) {
            loginResult.postValue(LoginError.INVALID_PARAMETER_EXCEPTION)
            return@launch
        }
        loginResult.postValue(login.login(username, password))
    }


    fun register (username: String, email: String, password: String) = viewModelScope.launch(Dispatchers.IO){
        // Checks run username, email, password, so only the first failure is reported; when no
        // branch matches, execution falls through to the use case.
        when {
            !isUsernameValid(username) -> {
                registerResult.postValue(RegisterResult.INVALID_USERNAME_EXCEPTION)
                return@launch
            }
            !isEmailValid(email) -> {
                registerResult.postValue(RegisterResult.INVALID_EMAIL_EXCEPTION)
                return@launch
            }
            !isPasswordValid(password) -> {
                registerResult.postValue(RegisterResult.INVALID_PASSWORD_EXCEPTION)
                return@launch
            }
        }
        registerResult.postValue(register.register(username, email, password))
    }

    fun resendVerificationCode(username: String) = viewModelScope.launch(Dispatchers.IO)    {
        // Resend the code; only a failure is reported through the verification result
        return@launch when (resendVerificationCode.resendVerificationCode(username)){
            is Result.Failure -> verificationResult.postValue(ConfirmSignUpResult.OTHER_EXCEPTION)
            is Result.Success -> Unit
        }
    }

    /**
     * Posting null resets the LiveData so a re-attached observer does not act on an old result;
     * the other clear methods do the same for their flows.
     */
    fun clearVerificationResult() {
        verificationResult.postValue(null)
    }

    fun clearExternalAuthResult() {
        externalAuthResult.postValue(null)
    }

    fun clearPasswordResult() {
        passwordResult.postValue(null)
    }

    fun clearLoginResult(){
        loginResult.postValue(null)
    }

    fun clearRegisterResult(){
        registerResult.postValue(null)
    }

    fun sendForgottenPasswordRequest(username: String) = viewModelScope.launch(Dispatchers.IO){
        // The length minimum is skipped here, so any non-blank name without whitespace reaches the
        // use case.
        if (!isUsernameValid(username, checkLength = false)){
            passwordResult.postValue(ForgotPasswordResult.INVALID_USERNAME_EXCEPTION)
            return@launch
        }
        passwordResult.postValue(sendForgottenPasswordRequest.forgotPassword(username))
    }

    fun verifyAccount(username: String, password: String, verificationCode: String) = viewModelScope.launch(Dispatchers.IO) {
        // Only the code length is checked locally: under six characters is rejected, while longer
        // codes and the username and password pass through unchanged.
        if (verificationCode.length < 6){
            verificationResult.postValue(ConfirmSignUpResult.INVALID_CODE_EXCEPTION)
            return@launch
        }
        verificationResult.postValue(verifyAccount.verifyAccount(username, password, verificationCode))
    }

    /**
     * No local checks; the result shares externalAuthResult with finishExternalRegistration.
     */
    fun authenticateExternally(activity: Activity, authProvider: AuthProvider) = viewModelScope.launch(Dispatchers.IO) {
        externalAuthResult.postValue(authExternally.authenticateExternally(activity, authProvider))
    }

    fun changePassword(newPassword: String, verificationCode: String) = viewModelScope.launch(Dispatchers.IO){
        // The password is checked before the code, so when both are invalid only
        // INVALID_PASSWORD_EXCEPTION is reported.
        if (!isPasswordValid(newPassword)){
            passwordResult.postValue(ForgotPasswordResult.INVALID_PASSWORD_EXCEPTION)
            return@launch
        }
        if (verificationCode.length < 6){
            passwordResult.postValue(ForgotPasswordResult.INVALID_CODE_EXCEPTION)
            return@launch
        }
        passwordResult.postValue(changePassword.confirmPasswordReset(newPassword, verificationCode))
    }

    fun finishExternalRegistration(activity: Activity, authProvider: AuthProvider, username: String) = viewModelScope.launch(Dispatchers.IO) {
        // Applies the full username rule including the four-character minimum and reports failure
        // as INVALID_PARAMETER_EXCEPTION on the external-auth LiveData.
        if (!isUsernameValid(username)){
            externalAuthResult.postValue(ExternalAuthError.INVALID_PARAMETER_EXCEPTION)
            return@launch
        }
        externalAuthResult.postValue(finishExternalRegistration.finishExternalRegistration(activity, authProvider, username))
    }
}
