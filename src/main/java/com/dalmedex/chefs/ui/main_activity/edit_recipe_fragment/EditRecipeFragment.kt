package com.dalmedex.chefs.ui.main_activity.edit_recipe_fragment

import android.os.IBinder
import android.view.View
import androidx.fragment.app.Fragment

/** Edits a new or own recipe (destination edit_recipe_fragment, args recipe and isNewRecipe). */
class EditRecipeFragment : Fragment() {

    interface OnEditRecipeListener {
        fun showSoftKeyboard(view: View)
        fun hideKeyboard(windowToken: IBinder?)
    }
}
