package com.dalmedex.chefs.ui.main_activity.add_recipe.add_recipe_from_link_fragment

import android.os.IBinder
import android.view.View
import androidx.fragment.app.Fragment

/** Makes a recipe of a web page (destination add_recipe_from_link_fragment, arg websiteUrl). */
class AddRecipeFromLinkFragment : Fragment() {

    interface Listener {
        fun showSoftKeyboard(view: View)
        fun hideKeyboard(windowToken: IBinder?)
    }
}
