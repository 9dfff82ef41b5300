package com.dalmedex.chefs.ui.main_activity.search_recipes_fragment

import androidx.fragment.app.Fragment

/** A web page, which can be made a recipe (destination web_browser_fragment, arg url). */
class RecipesWebBrowserFragment : Fragment() {

    interface OnRecipesWebBrowserListener {
        fun setNavigationIconRes(resId: Int)
    }
}
