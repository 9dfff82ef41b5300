package com.dalmedex.chefs.ui.main_activity.add_recipe.add_recipe_from_image_fragment

import androidx.fragment.app.Fragment

/** Takes or picks the photos of a recipe (destination add_recipe_from_image_fragment, arg openGallery). */
class AddRecipeFromImageFragment : Fragment() {

    interface OnAddRecipeFromImageListener {
        fun setNavigationIconRes(resId: Int)
    }
}
