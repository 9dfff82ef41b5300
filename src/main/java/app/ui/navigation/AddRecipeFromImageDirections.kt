/*
 * Builds the navigation action to the add-recipe-from-image screen. Both the constructor and the
 * data class are private, so the companion factory is the only way to obtain it.
 */
package app.ui.navigation

import android.os.Bundle
import androidx.navigation.NavDirections
import com.dalmedex.chefs.R

class AddRecipeFromImageDirections private constructor() {
    private data class NavigateToAddRecipeFromImage(
        val openGallery: Boolean = false
    ) : NavDirections {
        override val actionId: Int = R.id.navigate_to_add_recipe_from_image

        override val arguments: Bundle
            get() {
                val result = Bundle()
                // The key must match the argument name the destination reads back. A fresh Bundle
                // is built on every access.
                result.putBoolean("openGallery", this.openGallery)
                return result
            }
    }

    companion object {
        fun toAddRecipeFromImage(openGallery: Boolean): NavDirections = NavigateToAddRecipeFromImage(openGallery)
    }
}
