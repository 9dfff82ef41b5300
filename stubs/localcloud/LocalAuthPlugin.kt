/*
 * Stand-in for Amplify's Cognito sign-in plugin (sign-in is not rebuilt, see README "Stand-ins"),
 * registered under the Cognito plugin's key, with AWSMobileClient as its escape hatch. The user
 * pool is auth/users.json in the cloud folder; the code that Cognito would e-mail for a sign-up
 * or a password reset is written to mail/<username>.txt there instead.
 */
package localcloud

import android.app.Activity
import android.content.Context
import com.amazonaws.AmazonServiceException
import com.amazonaws.mobile.client.AWSMobileClient
import com.amazonaws.services.cognitoidentityprovider.model.AliasExistsException
import com.amazonaws.services.cognitoidentityprovider.model.CodeMismatchException
import com.amazonaws.services.cognitoidentityprovider.model.InvalidParameterException
import com.amazonaws.services.cognitoidentityprovider.model.InvalidPasswordException
import com.amazonaws.services.cognitoidentityprovider.model.NotAuthorizedException
import com.amazonaws.services.cognitoidentityprovider.model.UserNotConfirmedException
import com.amazonaws.services.cognitoidentityprovider.model.UserNotFoundException
import com.amazonaws.services.cognitoidentityprovider.model.UsernameExistsException
import com.amplifyframework.auth.AuthCategoryBehavior
import com.amplifyframework.auth.AuthException
import com.amplifyframework.auth.AuthPlugin
import com.amplifyframework.auth.AuthProvider
import com.amplifyframework.auth.AuthSession
import com.amplifyframework.auth.AuthUser
import com.amplifyframework.auth.AuthUserAttribute
import com.amplifyframework.auth.AuthUserAttributeKey
import com.amplifyframework.auth.options.AuthSignUpOptions
import com.amplifyframework.auth.result.AuthResetPasswordResult
import com.amplifyframework.auth.result.AuthSignInResult
import com.amplifyframework.auth.result.AuthSignUpResult
import com.amplifyframework.auth.result.AuthUpdateAttributeResult
import com.amplifyframework.auth.result.step.AuthNextResetPasswordStep
import com.amplifyframework.auth.result.step.AuthNextSignInStep
import com.amplifyframework.auth.result.step.AuthNextSignUpStep
import com.amplifyframework.auth.result.step.AuthNextUpdateAttributeStep
import com.amplifyframework.auth.result.step.AuthResetPasswordStep
import com.amplifyframework.auth.result.step.AuthSignInStep
import com.amplifyframework.auth.result.step.AuthSignUpStep
import com.amplifyframework.auth.result.step.AuthUpdateAttributeStep
import com.amplifyframework.core.Action
import com.amplifyframework.core.Consumer
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import org.json.JSONObject
import java.security.SecureRandom
import java.util.UUID

class LocalAuthPlugin : AuthPlugin<AWSMobileClient>(), AuthCategoryBehavior by LocalCloud.notCalled<AuthCategoryBehavior>() {
    private val users = "auth/users.json"
    private val email = Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")

    override fun getPluginKey() = "awsCognitoAuthPlugin"
    /**
     * The configuration is ignored, while the Cognito plugin sets up its user pool client from it.
     */
    override fun configure(pluginConfiguration: JSONObject?, context: Context) {}
    override fun getEscapeHatch(): AWSMobileClient = AWSMobileClient.getInstance()
    override fun getVersion() = "local"

    private fun JsonObject.str(key: String) = get(key)?.takeIf { !it.isJsonNull }?.asString
    private fun JsonObject.flag(key: String) = get(key)?.asBoolean == true
    private fun JsonArray.all() = map { it.asJsonObject }
    private fun JsonArray.signedIn() = all().firstOrNull { it.flag("signedIn") }
    private fun JsonArray.named(name: String) = all().firstOrNull { it.str("username") == name }
        ?: all().firstOrNull { it.flag("confirmed") && it.str("email").equals(name, true) }

    private fun validPassword(p: String) = p.length >= 6 && p.any { it.isDigit() } && p.any { it.isLowerCase() } && p.any { it.isUpperCase() }

    /** Stands in for the e-mail that carries the code. */
    private fun sendCode(user: JsonObject) {
        val code = "%06d".format(SecureRandom().nextInt(1_000_000))
        // The code stays in the user's record until it is used, with no expiry, while Cognito's
        // codes expire.
        user.addProperty("code", code)
        LocalCloud.file("mail/${user.str("username")}.txt").writeText(code)
    }

    private fun signIn(users: JsonArray, user: JsonObject): AuthSignInResult {
        users.all().forEach { it.remove("signedIn") }
        user.addProperty("signedIn", true)
        // Sign-in always ends with DONE here; the Cognito plugin can instead return a further
        // step, such as an MFA code or a new password, when the user pool asks for one.
        return AuthSignInResult(true, AuthNextSignInStep(AuthSignInStep.DONE, emptyMap(), null))
    }

    /** Runs a change of the user pool; a refusal keeps the pool as it was and reaches onError. */
    private fun <T : Any> pool(onSuccess: Consumer<T>, onError: Consumer<AuthException>, change: (JsonArray) -> T) {
        val result = try {
            LocalCloud.update(users, change)
        } catch (e: AmazonServiceException) {
            return onError.accept(AuthException(e.errorMessage, e, "See the user pool in the cloud folder"))
        }
        onSuccess.accept(result)
    }

    private fun action(onSuccess: Action) = Consumer<Unit> { onSuccess.call() }

    private fun signedInUser(users: JsonArray) = users.signedIn() ?: throw NotAuthorizedException("User is not signed in")

    override fun signUp(
        username: String, password: String, options: AuthSignUpOptions,
        onSuccess: Consumer<AuthSignUpResult>, onError: Consumer<AuthException>,
    ) = pool(onSuccess, onError) { users ->
        val address = options.userAttributes.firstOrNull { it.key == AuthUserAttributeKey.email() }?.value.orEmpty()
        if (username.isBlank() || username.any { it.isWhitespace() } || !email.matches(address))
            throw InvalidParameterException("Invalid username or email")
        if (!validPassword(password)) throw InvalidPasswordException("Password does not conform to policy")
        if (users.all().any { it.str("username").equals(username, true) }) throw UsernameExistsException("User already exists")
        val user = JsonObject().apply {
            addProperty("username", username)
            addProperty("sub", UUID.randomUUID().toString())
            addProperty("email", address)
            addProperty("password", password)
        }
        users.add(user)
        sendCode(user)
        AuthSignUpResult(true, AuthNextSignUpStep(AuthSignUpStep.CONFIRM_SIGN_UP_STEP, emptyMap(), null), AuthUser(user["sub"].asString, username))
    }

    override fun confirmSignUp(
        username: String, confirmationCode: String,
        onSuccess: Consumer<AuthSignUpResult>, onError: Consumer<AuthException>,
    ) = pool(onSuccess, onError) { users ->
        val user = users.named(username) ?: throw UserNotFoundException("User does not exist.")
        if (user.flag("confirmed")) throw NotAuthorizedException("User cannot be confirmed. Current status is CONFIRMED")
        if (user.str("code") != confirmationCode) throw CodeMismatchException("Invalid verification code provided")
        if (users.all().any { it !== user && it.flag("confirmed") && it.str("email").equals(user.str("email"), true) })
            throw AliasExistsException("An account with the email already exists.")
        user.addProperty("confirmed", true)
        user.remove("code")
        AuthSignUpResult(true, AuthNextSignUpStep(AuthSignUpStep.DONE, emptyMap(), null), AuthUser(user["sub"].asString, username))
    }

    override fun resendSignUpCode(
        username: String, onSuccess: Consumer<AuthSignUpResult>, onError: Consumer<AuthException>,
    ) = pool(onSuccess, onError) { users ->
        val user = users.named(username) ?: throw UserNotFoundException("User does not exist.")
        if (user.flag("confirmed")) throw InvalidParameterException("User is already confirmed.")
        sendCode(user)
        AuthSignUpResult(false, AuthNextSignUpStep(AuthSignUpStep.CONFIRM_SIGN_UP_STEP, emptyMap(), null), AuthUser(user["sub"].asString, username))
    }

    override fun signIn(
        username: String?, password: String?, onSuccess: Consumer<AuthSignInResult>, onError: Consumer<AuthException>,
    ) = pool(onSuccess, onError) { users ->
        val user = users.named(username.orEmpty())?.takeIf { it.str("password") == password }
            ?: throw NotAuthorizedException("Incorrect username or password.")
        if (!user.flag("confirmed")) throw UserNotConfirmedException("User is not confirmed.")
        signIn(users, user)
    }

    /** Stands in for the Google or Facebook page: its account is one external user per provider. */
    override fun signInWithSocialWebUI(
        provider: AuthProvider, callingActivity: Activity,
        onSuccess: Consumer<AuthSignInResult>, onError: Consumer<AuthException>,
    ) = pool(onSuccess, onError) { users ->
        val user = users.all().firstOrNull { it.str("provider") == provider.providerKey } ?: JsonObject().apply {
            val sub = UUID.randomUUID().toString()
            addProperty("username", provider.providerKey + "_" + sub.take(8))
            addProperty("sub", sub)
            addProperty("provider", provider.providerKey)
            // The provider hands over the account's e-mail address.
            addProperty("email", provider.providerKey.lowercase() + "." + sub.take(8) + "@example.com")
            addProperty("confirmed", true)
            users.add(this)
        }
        // callingActivity goes unused and no page is shown, while the Cognito plugin opens its
        // hosted sign-in page from that activity.
        signIn(users, user)
    }

    override fun signOut(onSuccess: Action, onError: Consumer<AuthException>) =
        pool(action(onSuccess), onError) { users -> users.all().forEach { it.remove("signedIn") } }

    /**
     * The session is a plain AuthSession that tells only whether someone is signed in; the Cognito
     * plugin's session also carries the tokens, AWS credentials and identity ID.
     */
    override fun fetchAuthSession(onSuccess: Consumer<AuthSession>, onError: Consumer<AuthException>) =
        pool(onSuccess, onError) { users -> AuthSession(users.signedIn() != null) }

    override fun getCurrentUser(): AuthUser? =
        LocalCloud.readArray(users).signedIn()?.let { AuthUser(it["sub"].asString, it["username"].asString) }

    override fun fetchUserAttributes(onSuccess: Consumer<List<AuthUserAttribute>>, onError: Consumer<AuthException>) =
        pool(onSuccess, onError) { users ->
            val user = signedInUser(users)
            // Only the e-mail address and preferred username come back, while Cognito returns
            // every attribute the user has, such as sub and email_verified.
            listOf(AuthUserAttributeKey.email(), AuthUserAttributeKey.preferredUsername())
                .mapNotNull { key -> user.str(key.keyString)?.let { AuthUserAttribute(key, it) } }
        }

    override fun updateUserAttribute(
        attribute: AuthUserAttribute, onSuccess: Consumer<AuthUpdateAttributeResult>, onError: Consumer<AuthException>,
    ) = pool(onSuccess, onError) { users ->
        val user = signedInUser(users)
        val key = attribute.key.keyString
        if (users.all().any { it !== user && (it.str(key).equals(attribute.value, true) ||
                    key == "preferred_username" && it.str("username").equals(attribute.value, true)) })
            throw AliasExistsException("An account with the given $key already exists.")
        user.addProperty(key, attribute.value)
        // The result is always DONE at once here, while Cognito can ask for a code to confirm a
        // changed e-mail address.
        AuthUpdateAttributeResult(true, AuthNextUpdateAttributeStep(AuthUpdateAttributeStep.DONE, emptyMap(), null))
    }

    override fun updatePassword(oldPassword: String, newPassword: String, onSuccess: Action, onError: Consumer<AuthException>) =
        pool(action(onSuccess), onError) { users ->
            val user = signedInUser(users)
            if (user.str("password") != oldPassword) throw NotAuthorizedException("Incorrect username or password.")
            if (!validPassword(newPassword)) throw InvalidPasswordException("Password does not conform to policy")
            user.addProperty("password", newPassword)
        }

    override fun resetPassword(
        username: String, onSuccess: Consumer<AuthResetPasswordResult>, onError: Consumer<AuthException>,
    ) = pool(onSuccess, onError) { users ->
        val user = users.named(username) ?: throw UserNotFoundException("User does not exist.")
        users.all().forEach { it.remove("resetPending") }
        user.addProperty("resetPending", true)
        sendCode(user)
        AuthResetPasswordResult(false, AuthNextResetPasswordStep(AuthResetPasswordStep.CONFIRM_RESET_PASSWORD_WITH_CODE, emptyMap(), null))
    }

    /** Amplify v1 takes no username here: the code goes with the last reset asked for. */
    override fun confirmResetPassword(
        newPassword: String, confirmationCode: String, onSuccess: Action, onError: Consumer<AuthException>,
    ) = pool(action(onSuccess), onError) { users ->
        val user = users.all().firstOrNull { it.flag("resetPending") } ?: throw NotAuthorizedException("No password reset was asked for")
        if (user.str("code") != confirmationCode) throw CodeMismatchException("Invalid verification code provided")
        if (!validPassword(newPassword)) throw InvalidParameterException("Password does not conform to policy")
        user.addProperty("password", newPassword)
        user.remove("resetPending")
        user.remove("code")
    }
}
