package app.auth

import android.app.Activity
import android.util.Patterns
import app.auth.model.ConfirmSignUpResult
import app.auth.model.ExternalAuthError
import app.auth.model.ForgotPasswordResult
import app.auth.model.LoginError
import app.auth.model.PasswordChangeResult
import app.auth.model.RegisterResult
import app.core.PreferenceStore
import app.core.Result
import app.data.repository.ChefsService
import com.amplifyframework.auth.AuthProvider

/**
 * A repository that handles authentication.
 */
class AuthRepository private constructor(
    private val remoteDataSource: ChefsService,
    private val sharedPrefManager: PreferenceStore
) {
    // Simple persistence for pending email verification mapping (username + email)

    private fun findUsernameByEmail(email: String): String? {
        return try {
            // Only one pending sign-up is remembered, so any other email gives null. Read errors
            // also give null, and the caller then keeps the name it was given.
            val savedEmail = sharedPrefManager.getString("verification_email", "")
            if (savedEmail == email) sharedPrefManager.getString("verification_username", "") else null
        } catch (e: Exception) {
            null
        }
    }

    // Whether the given email is the one still awaiting sign-up verification
    private fun isEmailAwaitingVerification(email: String): Boolean {
        // Input that is not an email returns false before preferences are read, so a plain
        // username never matches.
        if (!isValidEmail(email)) return false
        return try {
            val savedEmail = sharedPrefManager.getString("verification_email", "")
            email == savedEmail
        } catch (_: Exception) {
            false
        }
    }

    private fun clearVerification() {
        try {
            // Both keys are removed together so a username never outlives the email it belongs to.
            // Errors are swallowed, and the calling flow still reports its own result.
            sharedPrefManager.removeKeys("verification_username", "verification_email")
        } catch (_: Exception) { /* ignore */ }
    }

    private fun saveVerification(username: String, email: String) {
        try {
            // The email is the lookup key, and the username is returned only when the saved email
            // equals the input.
            sharedPrefManager.putString("verification_username", username)
            sharedPrefManager.putString("verification_email", email)
        } catch (_: Exception) { /* ignore */ }
    }
    /**
     * Use external authentication services to sign a user in.
     *
     * @param activity the activity used in the authentication.
     * @param authProvider the authentication provider.
     * @return whether an error occurred during the process.
     */
    fun signInWithSocialProvider(activity: Activity, authProvider: AuthProvider): ExternalAuthError {
        val result = remoteDataSource.authenticateExternally(activity, authProvider)
        // A failed external sign-in signs the session out, so no half-finished login remains. The
        // sign-out result is ignored and the original error is returned.
        if (result != ExternalAuthError.OK) {
            remoteDataSource.signOut()
        }
        return result
    }
    /**
     * Completes the external authentication service sign in using the given username.
     *
     * @param activity the activity used in the authentication.
     * @param authProvider the authentication provider.
     * @param username the username of the logged in user.
     * @return whether an error occurred during the process.
     */
    fun completeSocialSignIn(
        activity: Activity,
        authProvider: AuthProvider,
        username: String
    ): ExternalAuthError {
        // A provider failure here is returned as is, with no sign-out, unlike
        // signInWithSocialProvider.
        val externalAuthError = remoteDataSource.authenticateExternally(activity, authProvider, false)
        if (externalAuthError != ExternalAuthError.OK) {
            return externalAuthError
        }
        // The sign-out below happens only after the provider step succeeded, when there is a
        // session to end.
        val errorAfterSignIn = remoteDataSource.finishExternalRegistration(username)
        if (errorAfterSignIn != ExternalAuthError.OK) {
            remoteDataSource.signOut()
            return errorAfterSignIn
        }
        return ExternalAuthError.OK
    }
    /**
     * Sign in a user.
     *
     * @param username the user's username.
     * @param password the user's password.
     * @return if an error occurred during the process.
     */
    fun signIn(username: String, password: String): LoginError {
        val remote = remoteDataSource.signIn(username, password)
        // This remaps only when the backend reports an invalid parameter and the input is the
        // email of the sign-up still awaiting confirmation. Every other result passes through
        // unchanged.
        if (remote == LoginError.INVALID_PARAMETER_EXCEPTION && isEmailAwaitingVerification(username)) {
            // An email still awaiting verification means the account is not activated yet
            return LoginError.ACCOUNT_NOT_ACTIVATED_EXCEPTION
        }
        return remote
    }
    /**
     * Sign up a user.
     *
     * @param username the user's username.
     * @param email the user's email.
     * @param password the user's password.
     * @return if an error occurred during the process.
     */
    fun signUp(username: String, email: String, password: String): RegisterResult {
        val res = remoteDataSource.signUp(username, email, password)
        if (res == RegisterResult.OK) {
            // The email-to-username mapping is stored only after a successful sign-up, so later
            // email-based calls resolve to this username.
            saveVerification(username, email)
        }
        return res
    }
    /**
     * Resend the confirmation code of a user's sign up.
     *
     * @param username the username or email address of the user.
     * @return if an error occurred during the process.
     */
    fun resendConfirmationCode(username: String): Result<Unit> {
        var target = username
        // An email matching the pending sign-up is replaced by its saved username. Any other
        // input, including an unmatched email, is sent as given.
        if (isValidEmail(username)) {
            val mapped = findUsernameByEmail(username)
            if (!mapped.isNullOrBlank()) target = mapped
        }
        return remoteDataSource.resendConfirmationCode(target)
    }
    /**
     * Confirm a user's sign up.
     *
     * @param username the username or email address of the user.
     * @param password the user's password.
     * @param verificationCode the confirmation code obtained via email or SMS.
     * @return if an error occurred during the process.
     */
    fun confirmSignUp(username: String, password: String, verificationCode: String): ConfirmSignUpResult {
        var target = username
        // This uses the same email-to-username resolution as the resend path.
        if (isValidEmail(username)) {
            val mapped = findUsernameByEmail(username)
            if (!mapped.isNullOrBlank()) target = mapped
        }
        val res = remoteDataSource.confirmSignUp(target, password, verificationCode)
        if (res == ConfirmSignUpResult.OK) {
            // The mapping is cleared only on success, so a failed confirmation can be retried with
            // the email.
            clearVerification()
        }
        return res
    }
    /**
     * Checks whether a valid email address was provided.
     *
     * @param email the email address to be validated.
     * @return whether the email addressed entered was a valid one.
     */
    private fun isValidEmail(email: String): Boolean {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches()
    }
    /**
     * Confirm the reset of user's password.
     *
     * @param newPassword the user's new password.
     * @param verificationCode the confirmation code obtained via email or SMS.
     * @return if an error occurred during the process.
     */
    fun confirmResetPassword(newPassword: String, verificationCode: String): ForgotPasswordResult {
        return remoteDataSource.confirmPasswordReset(newPassword, verificationCode)
    }
    /**
     * Change password of a user.
     *
     * @param oldPassword the user's current password.
     * @param newPassword the user new password.
     * @return if an error occurred during the process.
     */
    fun changePassword(oldPassword: String, newPassword: String): PasswordChangeResult {
        return remoteDataSource.changePassword(oldPassword, newPassword)
    }
    /**
     * Signs the current user out.
     *
     * @return if an error occurred during the process.
     */
    fun signOut(): Result<Unit> {
        return remoteDataSource.signOut()
    }
    /**
     * Notify the external authentication service that the user forgot his password.
     *
     * @param username the user's username.
     * @return data on how to reset the user's password.
     */
    fun forgotPassword(username: String): ForgotPasswordResult {
        return remoteDataSource.forgotPassword(username)
    }

    /**
     * A factory to create [AuthRepository]s.
     */
    companion object AuthRepositoryFactory {
        private var instance: AuthRepository? = null

        /**
         * Create a new [AuthRepository].
         *
         * @param remoteDataSource an API connected to a remote data service.
         * @param sharedPrefManager a manager that handles sharing preference data within an app.
         */
        fun create(
                remoteDataSource: ChefsService,
                sharedPrefManager: PreferenceStore
        ): AuthRepository {
            // The first call's arguments build the single instance, and arguments passed on later
            // calls are ignored.
            if (instance == null) instance = AuthRepository(remoteDataSource, sharedPrefManager)
            return instance!!
        }
    }
}
