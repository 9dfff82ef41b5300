/*
 * Rebuilds the edit-recipe screen's navigation arguments from a Bundle. fromBundle reads an
 * optional recipe under the "recipe" key and a flag under "isNewRecipe", and falls back to null
 * and false when a key is absent.
 */
package app.editrecipe

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.dalmedex.chefs.model.recipes.Recipe
import java.io.Serializable

data class EditRecipeFragmentArgs(
    val recipe: Recipe? = null,
    val isNewRecipe: Boolean = false,
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): EditRecipeFragmentArgs {
            // The bundle's class loader is set first so that the stored Recipe can be unpacked
            // when it is read.
            bundle.classLoader = EditRecipeFragmentArgs::class.java.classLoader
            val __recipe : Recipe?
            if (bundle.containsKey("recipe")) {
                // The type check runs only when the key is present; if Recipe were neither
                // Parcelable nor Serializable, reading it would throw instead of returning null.
                if (Parcelable::class.java.isAssignableFrom(Recipe::class.java) ||
                    Serializable::class.java.isAssignableFrom(Recipe::class.java)) {
                    __recipe = bundle.get("recipe") as Recipe?
                } else {
                    throw UnsupportedOperationException(Recipe::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                __recipe = null
            }
            val __isNewRecipe : Boolean
            if (bundle.containsKey("isNewRecipe")) {
                __isNewRecipe = bundle.getBoolean("isNewRecipe")
            } else {
                __isNewRecipe = false
            }
            return EditRecipeFragmentArgs(__recipe, __isNewRecipe)
        }
    }
}
