/*
 * Rebuilds the navigation arguments for the recipe-loading screen from a Bundle. It requires a
 * non-null recipeLink entry and throws when that entry is absent, null or of an unsupported type.
 */
package ui.recipe.load

import android.os.Bundle
import android.os.Parcelable

import androidx.navigation.NavArgs

import com.dalmedex.chefs.datasource.remote.model.RecipeLink

import java.io.Serializable

data class LoadRecipeFragmentArgs(
    val recipeLink: RecipeLink
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): LoadRecipeFragmentArgs {
            // The class loader is set before reading so that the Bundle can restore the stored
            // RecipeLink object using the app's classes.
            bundle.classLoader = LoadRecipeFragmentArgs::class.java.classLoader
            val __recipeLink : RecipeLink?
            if (bundle.containsKey("recipeLink")) {
                // This checks the RecipeLink class, not the stored value. If the entry holds some
                // other type, the cast below throws instead.
                if (Parcelable::class.java.isAssignableFrom(RecipeLink::class.java) || Serializable::class.java.isAssignableFrom(RecipeLink::class.java)) {
                    __recipeLink = bundle.get("recipeLink") as RecipeLink?
                } else {
                    throw UnsupportedOperationException(RecipeLink::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // A key that is present but holds null is rejected, because recipeLink has no
                // default and is non-null.
                if (__recipeLink == null) {
                    throw IllegalArgumentException("Argument \"recipeLink\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"recipeLink\" is missing and does not have an android:defaultValue")
            }
            return LoadRecipeFragmentArgs(__recipeLink)
        }
    }
}
