/*
 * Turns Amplify's callback-based Auth calls into blocking calls that return app result enums or a
 * Result. Apart from getUserIdOrDefault, each method passes a success and an error callback, then
 * blocks on a one-count CountDownLatch until one of them fires. It then maps the stored
 * AuthException's cause, a Cognito service exception, to a result value. The callbacks are
 * companion helpers that share state with the caller only through the Ref.ObjectRef boxes and
 * latch passed in. verifyAccount chains confirmation, login and a preferred-username update.
 * authenticateExternally can follow a social sign-in with an attribute fetch.
 */
package app.recipes.remote

import android.app.Activity
import app.core.AppLogger
import app.core.AppLogger.LogTag
import app.core.Result
import app.auth.model.ConfirmSignUpResult
import app.auth.model.ExternalAuthError
import app.auth.model.ForgotPasswordResult
import app.auth.model.LoginError
import app.auth.model.PasswordChangeResult
import app.auth.model.RegisterResult
import app.auth.model.UserAttributes
import app.exceptions.TimeoutException
import com.amazonaws.services.cognitoidentityprovider.model.AliasExistsException
import com.amazonaws.services.cognitoidentityprovider.model.CodeMismatchException
import com.amazonaws.services.cognitoidentityprovider.model.InvalidParameterException
import com.amazonaws.services.cognitoidentityprovider.model.InvalidPasswordException
import com.amazonaws.services.cognitoidentityprovider.model.LimitExceededException
import com.amazonaws.services.cognitoidentityprovider.model.NotAuthorizedException
import com.amazonaws.services.cognitoidentityprovider.model.UserNotConfirmedException
import com.amazonaws.services.cognitoidentityprovider.model.UsernameExistsException
import com.amplifyframework.auth.AuthException
import com.amplifyframework.auth.AuthProvider
import com.amplifyframework.auth.AuthUserAttribute
import com.amplifyframework.auth.AuthUserAttributeKey
import com.amplifyframework.auth.options.AuthSignUpOptions
import com.amplifyframework.auth.result.AuthResetPasswordResult
import com.amplifyframework.auth.result.AuthSignInResult
import com.amplifyframework.auth.result.AuthSignUpResult
import com.amplifyframework.auth.result.AuthUpdateAttributeResult
import com.amplifyframework.core.Amplify
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref

/**
 * Every public method blocks its calling thread until Amplify answers. Methods that can return
 * NO_INTERNET_CONNECTION_EXCEPTION ask isInternetAvailable before any network call.
 * getCurrentUserAttributes, getUserIdOrDefault, logout and resendVerificationCode do not ask it.
 * retryIfUnauthorizedAccess is called with the caught exception and true, and a true answer reruns
 * the whole method.
 */
class AmplifyAuthClient(
    private val isInternetAvailable: () -> Boolean,
    private val retryIfUnauthorizedAccess: (Exception, Boolean) -> Boolean
) {
    /**
     * Read once when the client is built; every method goes through this same category.
     */
    private val authCategory = Amplify.Auth

    /**
     * Passes only the new password and the code to Amplify; no username is given on this call.
     */
    fun changeForgottenPassword(newPassword: String, verificationCode: String) : ForgotPasswordResult {
        return try {
            if (isInternetAvailable().not())
                return ForgotPasswordResult.NO_INTERNET_CONNECTION_EXCEPTION

            // Stays null on success. The error callback writes it before counting down, and the
            // countDown/await pairing makes that write visible to this thread once await returns.
            val authError = Ref.ObjectRef<AuthException?>()
            val latch = CountDownLatch(1)

            authCategory.confirmResetPassword(newPassword, verificationCode,
                { countDownOnConfirmResetPassword(latch) },
                { error -> onConfirmResetPasswordError(authError, latch, error) })

            // No timeout: if neither callback ever fires, this call never returns. An interrupt
            // while waiting throws into the catch below, giving OTHER_EXCEPTION.
            latch.await()

            // The branch follows the cause's class. For example, a wrong code arrives as
            // CodeMismatchException and gives INVALID_CODE_EXCEPTION. Any
            // InvalidParameterException on this call is reported as a password problem.
            when (authError.element?.cause) {
                null -> ForgotPasswordResult.OK
                is CodeMismatchException -> ForgotPasswordResult.INVALID_CODE_EXCEPTION
                is InvalidParameterException -> ForgotPasswordResult.INVALID_PASSWORD_EXCEPTION
                else -> ForgotPasswordResult.OTHER_EXCEPTION
            }
        } catch (e: Exception) {
            AppLogger.logError(LogTag.AMPLIFY, "changeForgottenPassword()", e)
            ForgotPasswordResult.OTHER_EXCEPTION
        }
    }

    /**
     * Blocks like the others; only a NotAuthorizedException cause, for a wrong old password, gets
     * its own value.
     */
    fun changePassword(oldPassword: String, newPassword: String) : PasswordChangeResult {
        return try {
            if (isInternetAvailable().not())
                return PasswordChangeResult.NO_INTERNET_CONNECTION_EXCEPTION

            val authError = Ref.ObjectRef<AuthException?>()
            val latch = CountDownLatch(1)

            authCategory.updatePassword(oldPassword, newPassword,
                { countDownOnUpdatePassword(latch) },
                { error -> onChangePasswordError(authError, latch, error) })

            latch.await()

            when (authError.element?.cause) {
                null -> PasswordChangeResult.OK
                is NotAuthorizedException -> PasswordChangeResult.INVALID_OLD_PASSWORD_EXCEPTION
                else -> PasswordChangeResult.OTHER_EXCEPTION
            }
        } catch (e: Exception) {
            AppLogger.logError(LogTag.AMPLIFY, "changePassword()", e)
            // Only exceptions thrown inside the try reach this point. Errors delivered through the
            // error callback were already mapped above and are never retried. A rerun starts fresh
            // with a new latch and box. No retry count is kept here, so reruns go on for as long
            // as the callback returns true.
            if (retryIfUnauthorizedAccess(e, true)) changePassword(oldPassword, newPassword)
            else PasswordChangeResult.OTHER_EXCEPTION
        }
    }

    /**
     * Writes the preferred username of the signed-in user. authenticateExternally checks this same
     * attribute when deciding to return PROVIDE_USERNAME.
     */
    fun finishExternalRegistration(username: String) : ExternalAuthError {
        return try {
            if (isInternetAvailable().not())
                return ExternalAuthError.NO_INTERNET_CONNECTION_EXCEPTION

            val authError = Ref.ObjectRef<AuthException?>()
            val latch = CountDownLatch(1)

            authCategory.updateUserAttribute(
                AuthUserAttribute(AuthUserAttributeKey.preferredUsername(), username),
                { result -> countDownOnUpdateAttribute(latch, result) },
                { error -> onUpdateUserAttributeError(authError, latch, error) })

            latch.await()

            // A name already used as another account's alias comes back as AliasExistsException,
            // reported as USERNAME_TAKEN_EXCEPTION.
            when (authError.element?.cause) {
                null -> ExternalAuthError.OK
                is AliasExistsException -> ExternalAuthError.USERNAME_TAKEN_EXCEPTION
                else -> ExternalAuthError.OTHER_EXCEPTION
            }
        } catch (e: Exception) {
            AppLogger.logError(LogTag.AMPLIFY, "finishExternalRegistration()", e)
            ExternalAuthError.OTHER_EXCEPTION
        }
    }

    /**
     * Reads the preferred username and email of the current user.
     */
    fun getCurrentUserAttributes(): Result<UserAttributes> {
        return try {
            val latch = CountDownLatch(1)
            val error = Ref.ObjectRef<AuthException?>()
            val username = Ref.ObjectRef<String?>()
            // These boxes stay null for any attribute the fetch does not return, so a Success can
            // carry null fields.
            val email = Ref.ObjectRef<String?>()

            authCategory.fetchUserAttributes(
                { attrs -> onUserAttributesFetched(latch, username, email, attrs) },
                { e -> onFetchUserAttributesError(error, latch, e) })

            // This is the only wait with a timeout. If ten seconds pass without a callback, the
            // result is a Failure, not the attributes filled in so far.
            if (!latch.await(10, TimeUnit.SECONDS)) return Result.Failure(TimeoutException())

            // An error delivered by callback returns here as a Failure holding the AuthException
            // itself, without going through the retry below.
            if (error.element != null) return Result.Failure(error.element as Exception)
            Result.Success(UserAttributes(username.element, email.element))
        } catch (e: Exception) {
            AppLogger.logError(LogTag.AMPLIFY, "getCurrentUserAttributes()", e)
            if (retryIfUnauthorizedAccess(e, true)) getCurrentUserAttributes()
            else Result.Failure(e)
        }
    }

    /**
     * Synchronous, with no latch or connectivity check. Only a NullPointerException from the
     * lookup is handled. For example, with no user, getUserIdOrDefault("guest") returns "guest",
     * while getUserIdOrDefault(null) throws NotAuthorizedException. Any other exception is
     * rethrown unchanged.
     */
    fun getUserIdOrDefault(errorDefaultValue: String?): String {
        return try { authCategory.currentUser.userId }
                catch (e: Exception) {
                    if (e is NullPointerException) {
                        if (errorDefaultValue == null)
                            throw NotAuthorizedException("User id is null")
                        else return errorDefaultValue
                    } else throw e
             }
    }

    /**
     * verifyAccount also calls this, so its connectivity check and blocking wait run again inside
     * that flow.
     */
    fun login(username: String, password: String): LoginError {
        return try {
            if (isInternetAvailable().not())
                return LoginError.NO_INTERNET_CONNECTION_EXCEPTION

            val authError = Ref.ObjectRef<AuthException?>()
            val latch = CountDownLatch(1)

            authCategory.signIn(username, password,
                { result -> countDownOnSignIn(latch, result) },
                { error -> onSignInError(authError, latch, error) })

            latch.await()

            // Wrong credentials arrive as NotAuthorizedException and are reported as
            // INVALID_PARAMETER_EXCEPTION. An unconfirmed account gives
            // ACCOUNT_NOT_ACTIVATED_EXCEPTION, the state verifyAccount moves an account out of.
            when (authError.element?.cause) {
                null -> LoginError.OK
                is NotAuthorizedException -> LoginError.INVALID_PARAMETER_EXCEPTION
                is UserNotConfirmedException -> LoginError.ACCOUNT_NOT_ACTIVATED_EXCEPTION
                else -> LoginError.OTHER_EXCEPTION
            }
        } catch (e: Exception) {
            AppLogger.logError(LogTag.AMPLIFY, "login()", e)
            LoginError.OTHER_EXCEPTION
        }
    }

    /**
     * Needs no connectivity check; any sign-out error becomes a Failure.
     */
    fun logout(): Result<Unit> {
        return try {
            val authError = Ref.ObjectRef<AuthException?>()
            val latch = CountDownLatch(1)

            authCategory.signOut(
                { countDownOnSignOut(latch) },
                { error -> onSignOutError(authError, latch, error) })

            latch.await()

            if (authError.element != null)
                // Only the error's text is kept; the caller gets a plain Exception without the
                // original type or cause.
                return Result.Failure(Exception(authError.element.toString()))

            Result.Success(Unit)
        } catch (e: Exception) {
            AppLogger.logError(LogTag.AMPLIFY, "logout()", e)
            Result.Failure(e)
        }
    }

    /**
     * Signs up with username as the account name and the email stored as a user attribute.
     */
    fun register(username: String, email: String, password: String): RegisterResult {
        return try {
            if (isInternetAvailable().not())
                return RegisterResult.NO_INTERNET_CONNECTION_EXCEPTION

            val authError = Ref.ObjectRef<AuthException?>()
            val latch = CountDownLatch(1)
            val options = AuthSignUpOptions.builder()
                    .userAttribute(AuthUserAttributeKey.email(), email)
                    .build()

            authCategory.signUp(username, password, options,
                { result -> countDownOnSignUp(latch, result) },
                { error -> onSignUpError(authError, latch, error) })

            latch.await()

            // Checked in order, so the first matching cause class decides the result; an unlisted
            // cause gives OTHER_EXCEPTION.
            when (authError.element?.cause) {
                null -> RegisterResult.OK
                is InvalidPasswordException -> RegisterResult.INVALID_PASSWORD_EXCEPTION
                is InvalidParameterException -> RegisterResult.INVALID_PARAMETER_EXCEPTION
                is UsernameExistsException -> RegisterResult.USERNAME_TAKEN_EXCEPTION
                else -> RegisterResult.OTHER_EXCEPTION
            }
        } catch (e: Exception) {
            AppLogger.logError(LogTag.AMPLIFY, "register()", e)
            RegisterResult.OTHER_EXCEPTION
        }
    }

    /**
     * The success result from Amplify is ignored; a callback error is returned as a Failure
     * holding the AuthException itself.
     */
    fun resendVerificationCode(username: String): Result<Unit> {
        return try {
            val authError = Ref.ObjectRef<AuthException?>()
            val latch = CountDownLatch(1)

            authCategory.resendSignUpCode(username,
                { result -> countDownOnResendSignUpCode(latch, result) },
                { error -> onResendSignUpCodeError(authError, latch, error) })

            latch.await()

            if (authError.element == null) Result.Success(Unit)
            else Result.Failure(authError.element as Exception)
        } catch (e: Exception) {
            AppLogger.logError(LogTag.AMPLIFY, "resendVerificationCode()", e)
            Result.Failure(e)
        }
    }

    /**
     * Unlike the other methods, the try here is a block with explicit returns. No cause is
     * inspected: any callback error gives OTHER_EXCEPTION, and success gives VERIFY_ACCOUNT rather
     * than OK.
     */
    fun sendForgottenPasswordRequest(username: String): ForgotPasswordResult {
        try {
            if (isInternetAvailable().not())
                return ForgotPasswordResult.NO_INTERNET_CONNECTION_EXCEPTION

            val authError = Ref.ObjectRef<AuthException?>()
            val latch = CountDownLatch(1)

            authCategory.resetPassword(username,
                { result -> countDownOnResetPassword(latch, result) },
                { error -> onResetPasswordError(authError, latch, error) })

            latch.await()

            if (authError.element != null) return ForgotPasswordResult.OTHER_EXCEPTION

            return ForgotPasswordResult.VERIFY_ACCOUNT
        } catch (e: Exception) {
            AppLogger.logError(LogTag.AMPLIFY, "sendForgottenPasswordRequest()", e)
            return ForgotPasswordResult.OTHER_EXCEPTION
        }
    }

    /**
     * Runs three blocking steps in order: confirm the sign-up with the code, log in with the given
     * password, then set preferred_username to the same username. Any step failing stops the flow
     * with an error value.
     */
    fun verifyAccount(username: String, password: String, verificationCode: String): ConfirmSignUpResult {
        return try {
            if (isInternetAvailable().not())
                return ConfirmSignUpResult.NO_INTERNET_CONNECTION_EXCEPTION

            val authError = Ref.ObjectRef<AuthException?>()
            // A holder rather than a plain latch, because the latch is swapped before the second
            // Amplify call. Each callback reads holder.element when it fires, not when it was
            // registered.
            val latchHolder = Ref.ObjectRef<CountDownLatch?>().also { it.element = CountDownLatch(1) }

            authCategory.confirmSignUp(username, verificationCode,
                { result -> onConfirmSignUpResult(authError, latchHolder, result) },
                { error -> onConfirmSignUpError(authError, latchHolder, error) })

            latchHolder.element!!.await()

            when (authError.element?.cause) {
                is CodeMismatchException -> return ConfirmSignUpResult.INVALID_CODE_EXCEPTION
                is AliasExistsException -> return ConfirmSignUpResult.ACCOUNT_ALREADY_EXISTS_EXCEPTION
                is LimitExceededException -> return ConfirmSignUpResult.LIMIT_EXCEEDED_EXCEPTION
                // A null cause means confirmation succeeded, and the flow goes on to sign-in, unless
                // it failed with an AuthException that has no cause, such as the one built in
                // onConfirmSignUpResult.
                null -> if (authError.element != null) return ConfirmSignUpResult.OTHER_EXCEPTION
                else -> return ConfirmSignUpResult.OTHER_EXCEPTION
            }

            // Any non-OK login, including no connection, gives OTHER_EXCEPTION. At that point the
            // account is already confirmed but not signed in.
            if (login(username, password) != LoginError.OK) return ConfirmSignUpResult.OTHER_EXCEPTION

            // The first latch is already at zero, so a fresh one is needed before the attribute
            // update. Its callbacks will count this one down through the holder.
            latchHolder.element = CountDownLatch(1)

            authCategory.updateUserAttribute(
                AuthUserAttribute(AuthUserAttributeKey.preferredUsername(), username),
                { result -> onUpdateAttributeResult(latchHolder, result) },
                { error -> onVerifyUpdateAttributeError(authError, latchHolder, error) })

            latchHolder.element!!.await()

            // authError holds no confirmation error here, so only the attribute update's error
            // is checked.
            if (authError.element?.cause == null) ConfirmSignUpResult.OK else ConfirmSignUpResult.OTHER_EXCEPTION
        } catch (e: Exception) {
            AppLogger.logError(LogTag.AMPLIFY, "verifyAccount()", e)
            ConfirmSignUpResult.OTHER_EXCEPTION
        }
    }

    /**
     * activity is handed to Amplify's hosted sign-in UI for the chosen provider. With
     * isNewAccountCheck false, a successful sign-in returns OK without reading any attributes.
     */
    fun authenticateExternally(activity: Activity, authProvider: AuthProvider,
                                       isNewAccountCheck: Boolean): ExternalAuthError {
        return try {
            if (isInternetAvailable().not())
                return ExternalAuthError.NO_INTERNET_CONNECTION_EXCEPTION

            val authError = Ref.ObjectRef<AuthException?>()
            val latch = CountDownLatch(1)

            authCategory.signInWithSocialWebUI(authProvider, activity,
                { result -> countDownOnSocialSignIn(latch, result) },
                { error -> onSocialSignInError(authError, latch, error) })

            latch.await()

            // Any social sign-in error, with a cause or without one (a cancelled sign-in), maps to
            // OTHER_EXCEPTION.
            if (authError.element != null) return ExternalAuthError.OTHER_EXCEPTION
            if (isNewAccountCheck.not()) return ExternalAuthError.OK

            // This fetch has a ten-second limit. A timeout or fetch error gives OTHER_EXCEPTION
            // even though the social sign-in itself succeeded.
            val attributesResult = getCurrentUserAttributes()
            if (attributesResult is Result.Failure) return ExternalAuthError.OTHER_EXCEPTION

            val username = (attributesResult as Result.Success<UserAttributes>).data.username
            // A null or empty preferred username, for example on a first social sign-in, gives
            // PROVIDE_USERNAME; finishExternalRegistration sets that attribute.
            if (username.isNullOrEmpty()) ExternalAuthError.PROVIDE_USERNAME
            else ExternalAuthError.OK
        } catch (e: Exception) {
            AppLogger.logError(LogTag.AMPLIFY, "authenticateExternally()", e)
            ExternalAuthError.OTHER_EXCEPTION
        }
    }

    /**
     * Each success helper only counts down, ignoring any result object it receives. Each error
     * helper logs the error, stores it in the caller's box, then counts down.
     */
    companion object {
        private fun countDownOnConfirmResetPassword(latch: CountDownLatch) {
            latch.countDown()
        }

        private fun onConfirmResetPasswordError(authError: Ref.ObjectRef<AuthException?>, latch: CountDownLatch,
                                                e: AuthException) {
            AppLogger.logError(LogTag.AMPLIFY, "Confirm reset password exception", e)
            // The error is stored before countDown, so the waiting thread never wakes to an empty
            // box after a failure.
            authError.element = e
            latch.countDown()
        }

        private fun countDownOnUpdatePassword(latch: CountDownLatch) {
            latch.countDown()
        }

        private fun onChangePasswordError(authError: Ref.ObjectRef<AuthException?>, latch: CountDownLatch,
                                                 e: AuthException) {
            AppLogger.logError(LogTag.AMPLIFY, "Change password exception", e)
            authError.element = e
            latch.countDown()
        }

        /**
         * The AuthUpdateAttributeResult is ignored; reaching this callback alone counts as
         * success.
         */
        private fun countDownOnUpdateAttribute(latch: CountDownLatch, result: AuthUpdateAttributeResult) {
            latch.countDown()
        }

        private fun onUpdateUserAttributeError(authError: Ref.ObjectRef<AuthException?>, latch: CountDownLatch,
                                                e: AuthException) {
            AppLogger.logError(LogTag.AMPLIFY, "Update user attribute exception", e)
            authError.element = e
            latch.countDown()
        }

        private fun onUserAttributesFetched(latch: CountDownLatch, username: Ref.ObjectRef<String?>,
                                            email: Ref.ObjectRef<String?>,
                                            attrs: List<AuthUserAttribute>) {
            // Keys other than preferred_username and email are skipped. If a key appears twice,
            // the last value wins. An empty list leaves both boxes null.
            for (attribute in attrs) {
                if (attribute.key == AuthUserAttributeKey.preferredUsername())
                    username.element = attribute.value
                if (attribute.key == AuthUserAttributeKey.email())
                    email.element = attribute.value
            }
            // Counted down after the loop, so both values are in place before
            // getCurrentUserAttributes reads them.
            latch.countDown()
        }

        private fun onFetchUserAttributesError(error: Ref.ObjectRef<AuthException?>, latch: CountDownLatch,
                                               e: AuthException) {
            AppLogger.logError(LogTag.AMPLIFY, "Fetch user attributes exception", e)
            error.element = e
            latch.countDown()
        }

        private fun countDownOnSignIn(latch: CountDownLatch, result: AuthSignInResult) {
            latch.countDown()
        }

        private fun onSignInError(authError: Ref.ObjectRef<AuthException?>, latch: CountDownLatch,
                                         e: AuthException) {
            AppLogger.logError(LogTag.AMPLIFY, "Sign in exception", e)
            authError.element = e
            latch.countDown()
        }

        private fun countDownOnSignOut(latch: CountDownLatch) {
            latch.countDown()
        }

        private fun onSignOutError(authError: Ref.ObjectRef<AuthException?>, latch: CountDownLatch, e: AuthException) {
            AppLogger.logError(LogTag.AMPLIFY, "Sign out exception", e)
            authError.element = e
            latch.countDown()
        }

        private fun countDownOnSignUp(latch: CountDownLatch, result: AuthSignUpResult) {
            latch.countDown()
        }

        private fun onSignUpError(authError: Ref.ObjectRef<AuthException?>, latch: CountDownLatch, e: AuthException) {
            AppLogger.logError(LogTag.AMPLIFY, "Sign up exception", e)
            authError.element = e
            latch.countDown()
        }

        private fun countDownOnResendSignUpCode(latch: CountDownLatch, result: AuthSignUpResult) {
            latch.countDown()
        }

        private fun onResendSignUpCodeError(authError: Ref.ObjectRef<AuthException?>, latch: CountDownLatch,
                                                  e: AuthException) {
            AppLogger.logError(LogTag.AMPLIFY, "Resend sign up code exception", e)
            authError.element = e
            latch.countDown()
        }

        private fun countDownOnResetPassword(latch: CountDownLatch, result: AuthResetPasswordResult) {
            latch.countDown()
        }

        private fun onResetPasswordError(authError: Ref.ObjectRef<AuthException?>, latch: CountDownLatch,
                                         e: AuthException) {
            AppLogger.logError(LogTag.AMPLIFY, "Reset password exception", e)
            authError.element = e
            latch.countDown()
        }

        private fun onConfirmSignUpResult(authError: Ref.ObjectRef<AuthException?>,
                                          latch: Ref.ObjectRef<CountDownLatch?>,
                                          result: AuthSignUpResult) {
            // A success callback that is not complete is turned into an error with no cause, which
            // verifyAccount then reports as OTHER_EXCEPTION.
            if (result.isSignUpComplete.not()) {
                val e = AuthException("Sign up could not be completed", "")
                authError.element = e
                AppLogger.logError(LogTag.AMPLIFY, "Confirm sign up exception", e)
            }
            // Counts down in both cases, through the holder, so verifyAccount wakes whether or not
            // the sign-up is complete.
            latch.element!!.countDown()
        }

        /**
         * Variant for the confirmation step that reaches the latch through the holder, since
         * verifyAccount replaces that latch later.
         */
        private fun onConfirmSignUpError(authError: Ref.ObjectRef<AuthException?>,
                                         latch: Ref.ObjectRef<CountDownLatch?>,
                                         e: AuthException) {
            AppLogger.logError(LogTag.AMPLIFY, "Confirm sign up exception", e)
            authError.element = e
            latch.element!!.countDown()
        }

        /**
         * Writes into the same box verifyAccount used for confirmation. It counts down whichever
         * latch the holder has when it fires, which is the replacement latch.
         */
        private fun onVerifyUpdateAttributeError(authError: Ref.ObjectRef<AuthException?>,
                                                      latch: Ref.ObjectRef<CountDownLatch?>,
                                                      e: AuthException) {
            AppLogger.logError(LogTag.AMPLIFY, "Update user attribute exception", e)
            authError.element = e
            latch.element!!.countDown()
        }

        /**
         * Success for verifyAccount's attribute update; the result object is ignored and only the
         * current latch in the holder is released.
         */
        private fun onUpdateAttributeResult(latch: Ref.ObjectRef<CountDownLatch?>, result: AuthUpdateAttributeResult) {
            latch.element!!.countDown()
        }

        private fun countDownOnSocialSignIn(latch: CountDownLatch, result: AuthSignInResult) {
            latch.countDown()
        }

        /**
         * Stores the error so authenticateExternally stops before any attribute fetch.
         */
        private fun onSocialSignInError(authError: Ref.ObjectRef<AuthException?>, latch: CountDownLatch,
                                        e: AuthException) {
            AppLogger.logError(LogTag.AMPLIFY, "Sign in with social web UI exception", e)
            authError.element = e
            latch.countDown()
        }
    }
}
