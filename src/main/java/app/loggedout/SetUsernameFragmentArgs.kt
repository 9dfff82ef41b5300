/*
 * Rebuilds the set-username screen's single required argument, the external AuthProvider, from a
 * navigation Bundle. Equality and hashing depend on that provider alone. fromBundle is the reading
 * side of the set-username action in LoggedOutFragmentDirections, and it throws rather than return
 * an object with a missing value.
 */
package app.loggedout

import android.os.Bundle
import android.os.Parcelable
import com.dalmedex.chefs.ui.logged_out_activity.model.AuthProvider
import java.io.Serializable
import androidx.navigation.NavArgs

class SetUsernameFragmentArgs(
    val ExternalAuthProvider: AuthProvider
) : NavArgs {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SetUsernameFragmentArgs) return false

        if (ExternalAuthProvider != other.ExternalAuthProvider) return false

        return true
    }

    override fun hashCode(): Int {
        return ExternalAuthProvider.hashCode()
    }

    override fun toString(): String {
        return "SetUsernameFragmentArgs(ExternalAuthProvider=$ExternalAuthProvider)"
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SetUsernameFragmentArgs {
            // Setting the class loader first lets the bundle unparcel AuthProvider values when
            // they are read back.
            bundle.classLoader = SetUsernameFragmentArgs::class.java.classLoader
            val __ExternalAuthProvider : AuthProvider?
            if (bundle.containsKey("ExternalAuthProvider")) {
                if (Parcelable::class.java.isAssignableFrom(AuthProvider::class.java) ||
                        Serializable::class.java.isAssignableFrom(AuthProvider::class.java)) {
                // A missing key, a null value and a value that is not an AuthProvider each end in
                // an exception, the last one thrown by this cast.
                __ExternalAuthProvider = bundle.get("ExternalAuthProvider") as AuthProvider?
                if (__ExternalAuthProvider == null) {
                    throw IllegalArgumentException("Argument \"ExternalAuthProvider\" is marked as non-null but was passed a null value.")
                }
                } else {
                    throw UnsupportedOperationException(AuthProvider::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"ExternalAuthProvider\" is missing and does not have an android:defaultValue")
            }
            // The value smart-casts to non-null here because every path that would leave it null
            // has already thrown.
            return SetUsernameFragmentArgs(__ExternalAuthProvider)
        }
    }
}
