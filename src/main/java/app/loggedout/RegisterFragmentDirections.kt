/*
 * Creates the single action from registration to account verification. It passes username,
 * optional email and password as strings in a new Bundle each time arguments is read. It repeats
 * the private class in LoginFragmentDirections, so both must keep the same keys and action id.
 */
package app.loggedout

import android.os.Bundle
import com.dalmedex.chefs.R
import androidx.navigation.NavDirections

class RegisterFragmentDirections private constructor() {
    companion object {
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
                result.putString("email", this.email)
                result.putString("password", this.password)
                return result
            }
    }
}
