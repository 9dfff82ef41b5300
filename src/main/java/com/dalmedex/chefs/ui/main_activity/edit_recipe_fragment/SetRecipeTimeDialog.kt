package com.dalmedex.chefs.ui.main_activity.edit_recipe_fragment

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/** Sets the edited recipe's time (destination set_recipe_time_dialog). */
class SetRecipeTimeDialog : BottomSheetDialogFragment()
