/*
 * Builds the navigation actions that leave the logged-out screen. Login and register carry no
 * arguments, so they are plain action ids. The browser and set-username actions are private
 * NavDirections classes that put their arguments into a new Bundle each time arguments is read.
 * SetUsernameFragmentArgs.fromBundle reads the set-username bundle back, so its key and storage
 * branch must stay in step with that reader.
 */
package app.loggedout

import android.os.Bundle
import android.os.Parcelable
import com.dalmedex.chefs.R
import com.dalmedex.chefs.ui.logged_out_activity.model.AuthProvider
import java.io.Serializable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

class LoggedOutFragmentDirections private constructor() {
    companion object {
        fun actionToLogin(): NavDirections = ActionOnlyNavDirections(R.id.navigate_to_login)

        fun actionToWebBrowser(url: String): NavDirections = NavigateToWebBrowser(url)

        fun actionToRegister(): NavDirections = ActionOnlyNavDirections(R.id.navigate_to_register)

        fun actionToSetUsername(externalAuthProvider: AuthProvider): NavDirections =
            NavigateToSetUsername(externalAuthProvider)
    }

    /**
     * Data class, so two actions with the same url are equal. The empty default url is never used
     * here, because the only caller, actionToWebBrowser, always passes one.
     */
    private data class NavigateToWebBrowser(
        val url: String = "",
    ) : NavDirections {
        override val actionId = R.id.navigate_to_web_browser
        override val arguments: Bundle
            get() {
                val result = Bundle()
                // Stored under the key "url", and the receiving destination must read the same
                // key. A new Bundle is built on every access, so callers cannot change a shared
                // copy.
                result.putString("url", this.url)
                return result
            }
    }

    /**
     * A plain class whose hand-written equals, hashCode and toString compare and print only the
     * provider. This gives it the same value semantics as the data class above.
     */
    private class NavigateToSetUsername(
        val externalAuthProvider: AuthProvider,
    ) : NavDirections {
        override val actionId = R.id.navigate_to_set_username

        override val arguments: Bundle
            get() {
                val result = Bundle()
                // Parcelable is checked first, so a type that is both is stored as Parcelable. An
                // enum that is not Parcelable takes the Serializable branch. The key
                // "ExternalAuthProvider" must match what SetUsernameFragmentArgs.fromBundle reads.
                if (Parcelable::class.java.isAssignableFrom(AuthProvider::class.java)) {
                    result.putParcelable(
                        "ExternalAuthProvider",
                        this.externalAuthProvider as Parcelable
                    )
                } else if (Serializable::class.java.isAssignableFrom(AuthProvider::class.java)) {
                    result.putSerializable(
                        "ExternalAuthProvider",
                        this.externalAuthProvider as Serializable
                    )
                } else {
                    // Reached only if AuthProvider is neither Parcelable nor Serializable. Because
                    // the type check sits in the getter, it runs on every read of arguments rather
                    // than at construction.
                    throw UnsupportedOperationException(
                        AuthProvider::class.java.name +
                                " must implement Parcelable or Serializable or must be an Enum."
                    )
                }
                return result
            }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is NavigateToSetUsername) return false

            return externalAuthProvider == other.externalAuthProvider
        }

        override fun hashCode(): Int {
            return externalAuthProvider.hashCode()
        }

        override fun toString(): String {
            return "NavigateToSetUsername(ExternalAuthProvider=$externalAuthProvider)"
        }
    }
}
