package com.dalmedex.chefs.ui.main_activity.edit_recipe_fragment

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/** Sets the edited recipe's portions (destination set_recipe_portions_dialog). */
class SetRecipePortionsDialog : BottomSheetDialogFragment()
