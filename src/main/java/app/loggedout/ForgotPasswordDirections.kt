/*
 * Supplies the single navigation action out of the forgot-password screen, a parameterless action
 * to login.
 */
package app.loggedout

import com.dalmedex.chefs.R
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

class ForgotPasswordDirections private constructor() {
    companion object {
        fun actionToLogin(): NavDirections =
            ActionOnlyNavDirections(R.id.navigate_to_login)
    }
}
