/*
 * Holds the state of the user settings screen and runs its actions. Profile fields come from user
 * attributes that are read once at construction. Language choices are edited in a mutable set and
 * written back only by saveLanguagePreferences. Feedback, password change and logout run on the IO
 * dispatcher in viewModelScope. Each posts its outcome to its own LiveData, and the screen can
 * reset the feedback and password results to null once it has handled them.
 */
package app.ui.user_settings

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.core.Result
import app.auth.model.PasswordChangeResult
import app.auth.model.UserAttributes
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import usecase.ChangePasswordUseCase
import usecase.GetUserAttributesUseCase
import usecase.GetLanguagesUseCase
import usecase.LogoutUseCase
import usecase.SendFeedbackUseCase
import usecase.SetLanguagesUseCase
import com.dalmedex.chefs.model.Language

class UserSettingsViewModel(
    getAttributes : GetUserAttributesUseCase,
    getLanguagePreferences: GetLanguagesUseCase,

    private val setLanguagePreferences: SetLanguagesUseCase,
    private val changePassword: ChangePasswordUseCase,
    private val sendFeedback: SendFeedbackUseCase,
    private val logout: LogoutUseCase
) : ViewModel() {

    /**
     * This is read once when the ViewModel is built. Later changes to the attributes are not seen
     * until a new instance is created.
     */
    val attributes: UserAttributes? = getAttributes.getUserAttributes()
    /**
     * When attributes is null, the elvis return makes the getter yield false. Otherwise it yields
     * the negation of isExternalAuth.
     */
    val isNotPrivate: Boolean get() = !(attributes?.isExternalAuth ?: return false)
    val email get() = attributes?.email ?: ""
    val name get() = attributes?.username ?: ""

    /**
     * This is a mutable copy, so edits here do not reach the stored preferences until they are
     * saved.
     */
    private val _selectedLanguages = getLanguagePreferences.getLanguages().toMutableSet()
    val selectedLanguages: Set<Language> get() = _selectedLanguages

    // Private mutable LiveData
    private val _feedbackResult = MutableLiveData<Result<Unit>?>()
    val feedbackResult: LiveData<Result<Unit>?> get() = _feedbackResult

    // Private mutable LiveData
    private val _passwordChangeResult = MutableLiveData<PasswordChangeResult?>()
    val passwordChangeResult: LiveData<PasswordChangeResult?> get() = _passwordChangeResult

    // Private mutable LiveData
    private val _logoutResult = MutableLiveData<Result<Unit>?>()
    val logoutResult: LiveData<Result<Unit>?> get() = _logoutResult

    /**
     * At least one language is always kept. Removing the only entry puts it back and returns
     * false; for example, removing EN from {EN} leaves {EN} and returns false.
     */
    fun removeLanguage(language: Language) : Boolean{
        _selectedLanguages.remove(language)
        return if (_selectedLanguages.isEmpty()) {
            _selectedLanguages.add(language)
            false
        } else true
    }

    fun addLanguage(language: Language){
        _selectedLanguages.add(language)
    }

    /**
     * A valid password has at least six characters, a digit, a lowercase letter and an uppercase
     * letter. "abc123" fails for lack of an uppercase letter, while "Abc123" passes.
     */
    private fun String.isValid() = length >= 6 && matches(".*[0-9].*".toRegex()) &&
            matches(".*[a-z].*".toRegex()) && matches(".*[A-Z].*".toRegex())


    // Method to clear password change result
    fun clearPasswordChangeResult() {
        // postValue is used so the result can be cleared from any thread; it is applied later on
        // the main thread.
        _passwordChangeResult.postValue(null)
    }

    // Method to clear feedback result
    fun clearFeedbackResult() {
        _feedbackResult.postValue(null)
    }

    fun saveLanguagePreferences(){
        // Saves the current in-memory selection; removals and additions are not kept until this is
        // called.
        setLanguagePreferences.setLanguages(_selectedLanguages)
    }

    fun sendFeedback(message: String): Job = viewModelScope.launch(Dispatchers.IO) {
        // The coroutine runs off the main thread, so it must use postValue, not setValue.
        _feedbackResult.postValue(sendFeedback.invoke(attributes, message))
    }

    fun changePassword(oldPassword: String, newPassword: String): Job =
        viewModelScope.launch(Dispatchers.IO) {

            // The checks run in a fixed order, so only the first failing rule is reported. The use
            // case is called only when both passwords are valid and differ.
            when {
                !oldPassword.isValid() ->
                    _passwordChangeResult.postValue(PasswordChangeResult.INVALID_OLD_PASSWORD_EXCEPTION)

                !newPassword.isValid() ->
                    _passwordChangeResult.postValue(PasswordChangeResult.INVALID_NEW_PASSWORD_EXCEPTION)

                oldPassword == newPassword ->
                    _passwordChangeResult.postValue(PasswordChangeResult.IDENTICAL_PASSWORDS_EXCEPTION)

                else ->{
                    _passwordChangeResult.postValue(changePassword.invoke(oldPassword, newPassword))
                }
            }
        }

    fun logout(): Job = viewModelScope.launch(Dispatchers.IO) {
        // The use case's Result is posted unchanged, and observers decide what to do with success
        // or failure.
        _logoutResult.postValue(logout.invoke())
    }
}
