package com.dalmedex.chefs.ui.main_activity.recipe_details_fragment

import androidx.fragment.app.Fragment

/** A recipe's details (destination recipe_details_fragment, args recipe and isWebRecipe). */
class RecipeDetailsFragment : Fragment() {

    interface OnRecipeDetailsListener {
        fun onFilterSelected(search: String?)
        fun canProceed(): Boolean
    }
}
