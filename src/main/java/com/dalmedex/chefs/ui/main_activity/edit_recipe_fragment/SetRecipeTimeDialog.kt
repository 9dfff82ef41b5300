/*
 * Bottom sheet that splits the draft's recipe time, a count of minutes, into an hours picker and a
 * minutes picker, and joins them back into minutes when Done is tapped. A missing draft or time
 * starts both pickers at 0.
 */
package com.dalmedex.chefs.ui.main_activity.edit_recipe_fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.binding.DialogSetTimeBinding
import com.dalmedex.chefs.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/** Sets the edited recipe's time in hours and minutes (destination set_recipe_time_dialog). */
class SetRecipeTimeDialog : BottomSheetDialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialog)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = DialogSetTimeBinding.inflate(inflater, container, false)
        val viewModel = editRecipeViewModel()
        // Example: a time of 135 gives 135 / 60 = 2 on the hours picker and 135 % 60 = 15 on the
        // minutes picker.
        val minutes = viewModel.getDraftLiveData().value?.recipeTime ?: 0
        binding.hoursPicker.apply {
            maxValue = MAX_HOURS
            value = minutes / 60
        }
        binding.minutesPicker.apply {
            maxValue = 59
            value = minutes % 60
        }
        binding.doneButton.setOnClickListener {
            // Joins the pickers back into minutes, so 2 hours and 15 minutes give 2 * 60 + 15 =
            // 135; the largest value the pickers allow is 99 * 60 + 59 = 5999.
            viewModel.updateRecipeTime(binding.hoursPicker.value * 60 + binding.minutesPicker.value)
            dismiss()
        }
        return binding.root
    }

    companion object {
        /**
         * The hours picker's upper bound.
         */
        private const val MAX_HOURS = 99
    }
}
