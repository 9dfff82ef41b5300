/*
 * Creates the actions that leave the login screen. One is a parameterless jump to
 * forgotten-password. The other goes to account verification and carries username, optional email
 * and password as strings in a Bundle built on each read of arguments.
 */
package app.loggedout

import android.os.Bundle
import com.dalmedex.chefs.R
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

class LoginFragmentDirections private constructor() {
    companion object {
        fun actionToForgottenPassword(): NavDirections =
            ActionOnlyNavDirections(R.id.navigate_to_forgotten_password)

        fun actionToAccountVerification(
            username: String,
            email: String?,
            password: String
        ): NavDirections =
            NavigateToAccountVerification(username, email, password)
    }

    private data class NavigateToAccountVerification(
        val username: String,
        val email: String?,
        val password: String,
    ) : NavDirections {
        override val actionId = R.id.navigate_to_account_verification
        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putString("username", this.username)
                // A null email is stored as a null value under its key, so the "email" key is
                // still present in the bundle.
                result.putString("email", this.email)
                result.putString("password", this.password)
                return result
            }
    }
}
