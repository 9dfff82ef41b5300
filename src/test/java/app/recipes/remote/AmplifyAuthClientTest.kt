/*
 * Walks one account through the remote repository's sign-up, confirmation, sign-in and sign-out.
 * The confirmation code is read from the local cloud's mail folder.
 */
package app.recipes.remote

import app.auth.model.ConfirmSignUpResult
import app.auth.model.LoginError
import app.auth.model.RegisterResult
import app.auth.model.UserAttributes
import app.core.Result
import app.di.TestApp
import localcloud.LocalCloud
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class AmplifyAuthClientTest {
    private val service = AmplifyRecipeRepository.getInstance(TestApp.reset())

    /** The code the sign-in service would e-mail. */
    private fun mailedCode(username: String) = File(LocalCloud.dir(), "mail/$username.txt").readText()

    @Test
    fun signsUpConfirmsWithTheMailedCodeAndSignsIn() {
        assertEquals(RegisterResult.OK, service.signUp("anna", "anna@example.com", "Secret12"))
        // A second sign-up with a taken username is refused, even with a different e-mail.
        assertEquals(RegisterResult.USERNAME_TAKEN_EXCEPTION, service.signUp("anna", "ann@example.com", "Secret12"))
        // Signing in before confirmation fails as not activated, and a wrong code does not
        // confirm.
        assertEquals(LoginError.ACCOUNT_NOT_ACTIVATED_EXCEPTION, service.signIn("anna", "Secret12"))
        assertEquals(ConfirmSignUpResult.INVALID_CODE_EXCEPTION, service.confirmSignUp("anna", "Secret12", "wrong"))

        assertEquals(ConfirmSignUpResult.OK, service.confirmSignUp("anna", "Secret12", mailedCode("anna")))
        // Confirming with the mailed code also signs the user in, so the current user is known
        // right after.
        assertEquals(UserAttributes("anna", "anna@example.com"), (service.getCurrentUser() as Result.Success).data)

        service.signOut()
        assertEquals(LoginError.INVALID_PARAMETER_EXCEPTION, service.signIn("anna", "Secret13"))
        // After sign-out a wrong password fails, and the e-mail works in place of the username.
        assertEquals(LoginError.OK, service.signIn("anna@example.com", "Secret12"))
    }
}
