package com.dalmedex.chefs.ui.main_activity.edit_recipe_fragment

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/** Sets the edited recipe's source (destination set_recipe_source_dialog). */
class SetRecipeSourceDialog : BottomSheetDialogFragment()
