/*
 * A bottom sheet that sets the portions of the recipe being edited, through the view model shared
 * by the edit graph. The picker is preset from the draft, and Done writes the chosen value and
 * dismisses the sheet. Closing it any other way leaves the draft unchanged.
 */
package com.dalmedex.chefs.ui.main_activity.edit_recipe_fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.binding.DialogSetPortionsBinding
import com.dalmedex.chefs.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/** Sets the edited recipe's portions (destination set_recipe_portions_dialog). */
class SetRecipePortionsDialog : BottomSheetDialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate, so the style is in place before the dialog is built.
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialog)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = DialogSetPortionsBinding.inflate(inflater, container, false)
        val viewModel = editRecipeViewModel()
        binding.numberPicker.apply {
            // Set before the value, so a preset of up to 99 fits; minValue stays at its default of
            // 0.
            maxValue = MAX_PORTIONS
            // With no draft the picker starts at 0.
            value = viewModel.getDraftLiveData().value?.recipePortions ?: 0
        }
        binding.doneButton.setOnClickListener {
            // The picker's value is written only on Done.
            viewModel.updatePortions(binding.numberPicker.value)
            dismiss()
        }
        return binding.root
    }

    companion object {
        private const val MAX_PORTIONS = 99
    }
}
