package com.dalmedex.chefs.ui.main_activity.edit_recipe_fragment

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/** Sets the edited recipe's tags (destination set_recipe_tags_dialog). */
class SetRecipeTagsDialog : BottomSheetDialogFragment()
