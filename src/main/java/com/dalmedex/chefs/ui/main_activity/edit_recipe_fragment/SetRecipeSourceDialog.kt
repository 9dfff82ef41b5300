/*
 * Bottom sheet that shows the draft recipe's current source in a text field and, when Done is
 * tapped, hands the trimmed text to the view model from editRecipeViewModel() and closes itself.
 */
package com.dalmedex.chefs.ui.main_activity.edit_recipe_fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.binding.DialogSetSourceBinding
import com.dalmedex.chefs.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/** Sets where the edited recipe comes from (destination set_recipe_source_dialog). */
class SetRecipeSourceDialog : BottomSheetDialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // The bottom sheet style is set before super.onCreate so that it is already in place when
        // the dialog is built.
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialog)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = DialogSetSourceBinding.inflate(inflater, container, false)
        val viewModel = editRecipeViewModel()
        binding.sourceEditText.setText(viewModel.getDraftLiveData().value?.recipeSource)
        binding.doneButton.setOnClickListener {
            // Surrounding spaces are trimmed, so a field holding only spaces is stored as an empty
            // source.
            viewModel.updateSource(binding.sourceEditText.text.toString().trim())
            dismiss()
        }
        return binding.root
    }
}
