package app.loggedout

import android.os.Bundle
import androidx.navigation.NavArgs

/** The account to verify: email is null when the user logged in before verifying. */
data class AccountVerificationFragmentArgs(
    val username: String,
    val email: String?,
    val password: String,
) : NavArgs {
    companion object {
        /**
         * A missing username or password throws NullPointerException, while a missing email gives
         * null.
         */
        @JvmStatic
        fun fromBundle(bundle: Bundle) = AccountVerificationFragmentArgs(
            bundle.getString("username")!!, bundle.getString("email"), bundle.getString("password")!!
        )
    }
}
