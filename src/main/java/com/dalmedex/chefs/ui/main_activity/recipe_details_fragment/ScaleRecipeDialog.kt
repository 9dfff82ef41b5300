/*
 * Shows a bottom sheet with a picker of preset scale factors. Done passes the chosen factor to the
 * shared RecipeDetailsViewModel and closes the sheet. The view model is fetched in onViewCreated,
 * and setUpPicker must run after that because it reads the current factor. The picker works on
 * indexes into scaleOptions, so its value maps straight back to a Float factor.
 */
package com.dalmedex.chefs.ui.main_activity.recipe_details_fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.lifecycle.ViewModelProvider
import app.recipe.details.RecipeDetailsViewModel
import app.recipe.details.RecipeViewModelFactory
import app.ui.binding.ScaleRecipeDialogBinding
import com.dalmedex.chefs.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import androidx.navigation.fragment.NavHostFragment

class ScaleRecipeDialog : BottomSheetDialogFragment() {
    private lateinit var viewModel: RecipeDetailsViewModel
    private var binding: ScaleRecipeDialogBinding? = null
    private val getBinding get() = binding!!

    private fun applyScale(view: View) {
        // The value stays between 0 and scaleOptions.size - 1, so the lookup below cannot go out
        // of range. For example, 8 gives .25f, shown as "1/4".
        val selectedIndex = getBinding.numberPicker.value
        val factor = scaleOptions[selectedIndex].first
        // The sheet closes right after scaling, so each tap on Done applies one factor.
        viewModel.scaleRecipe(factor)
        dismiss()
    }

    private fun setUpPicker() {
        getBinding.numberPicker.apply {
            minValue = 0
            // 13 options give picker values 0 to 12.
            maxValue = scaleOptions.size - 1
            // NumberPicker needs at least as many labels as values in its range. Mapping the same
            // list keeps both counts equal.
            displayedValues = scaleOptions.map { it.second }.toTypedArray()

            // This may be null if no factor has been set, and then no option matches.
            val currentFactor = viewModel.getScaleFactor().value
            // Float equality only; if the current factor is absent, indexOfFirst gives -1, which
            // is set as minValue (the 1x entry), as the wrapping picker would turn -1 into the last.
            val index = scaleOptions.indexOfFirst { it.first == currentFactor }
            value = maxOf(index, 0)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the style is in place when the dialog is built.
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialog)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        binding =
            ScaleRecipeDialogBinding.inflate(inflater, container, false)
        // Only inflates the layout. The view model and listeners are attached in onViewCreated.
        return getBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding once the view is gone, so getBinding throws if used later.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The view model is scoped to the recipe details navigation graph
        val viewModelStoreOwner =
            NavHostFragment.findNavController(this).getViewModelStoreOwner(
                R.id.recipe_details_navigation
            )
        val viewModelFactory = RecipeViewModelFactory(requireActivity().applicationContext)
        viewModel =
            ViewModelProvider(viewModelStoreOwner, viewModelFactory)[RecipeDetailsViewModel::class.java]

        setUpPicker()
        setUpClickListener()
    }

    private fun setUpClickListener() {
        getBinding.doneButton.setOnClickListener(::applyScale)
    }

    companion object {
        /**
         * Each pair is a factor and its label. Position in the list is the picker index, so
         * reordering changes which entry each picker value selects.
         */
        private val scaleOptions = listOf(
            1f to "1",
            1.5f to "1 1/2",
            2f to "2",
            2.5f to "2 1/2",
            3f to "3",
            4f to "4",
            5f to "5",
            .125f to "1/8",
            .25f to "1/4",
            .3333f to "1/3",
            .5f to "1/2",
            .6666f to "2/3",
            .75f to "3/4"
        )
    }
}
