/*
 * Rebuilds the web browser screen's argument from a Bundle. A missing url becomes an empty string,
 * while a url key that is present but null is rejected.
 */
package app.ui.navigation

import android.os.Bundle
import androidx.navigation.NavArgs

data class RecipesWebBrowserFragmentArgs(
    val url: String = ""
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): RecipesWebBrowserFragmentArgs {
            // Sets the class loader before reading so the Bundle can unparcel its contents with
            // this app's classes.
            bundle.classLoader = RecipesWebBrowserFragmentArgs::class.java.classLoader
            val __url : String?
            if (bundle.containsKey("url")) {
                // A present key can still map to null, and getString returns null for it, which
                // the next check turns into an exception.
                __url = bundle.getString("url")
                if (__url == null) {
                    throw IllegalArgumentException("Argument \"url\" is marked as non-null but was passed a null value.")
                }
            } else {
                __url = ""
            }
            return RecipesWebBrowserFragmentArgs(__url)
        }
    }
}
