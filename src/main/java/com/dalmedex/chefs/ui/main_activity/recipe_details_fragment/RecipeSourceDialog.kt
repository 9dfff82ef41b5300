/*
 * Shows a bottom sheet that opens the current recipe's source link in another app, or closes the
 * sheet. It gets the RecipeDetailsViewModel held by the recipe details graph, so it reads the same
 * recipe the other screens of that graph show, and it binds that view model into the layout. The
 * binding only exists from onCreateView to onDestroyView. The view model is set in onCreateView,
 * before onViewCreated wires the two buttons that use it.
 */
package com.dalmedex.chefs.ui.main_activity.recipe_details_fragment

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import app.recipe.details.RecipeDetailsViewModel
import app.recipe.details.RecipeViewModelFactory
import app.ui.ToastHelper
import app.ui.binding.RecipeSourceDialogBinding
import com.dalmedex.chefs.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import androidx.navigation.fragment.NavHostFragment

class RecipeSourceDialog : BottomSheetDialogFragment() {
    private lateinit var viewModel: RecipeDetailsViewModel
    /**
     * Nulled in onDestroyView so the fragment does not keep a destroyed view hierarchy alive.
     */
    private var binding: RecipeSourceDialogBinding? = null
    /**
     * Throws a NullPointerException if read before onCreateView or after onDestroyView.
     */
    private val getBinding get() = binding!!

    private fun openRecipeSource(view: View) {
        // If there is no recipe or it has no source, the tap does nothing and shows no toast.
        viewModel.getRecipe().value?.recipeSource?.let { sourceUrl ->
            val url = if (sourceUrl.startsWith("http://") || sourceUrl.startsWith("https://")) {
                Uri.parse(sourceUrl)
            } else {
                Uri.parse("http://$sourceUrl")
            }

            val intent = Intent(Intent.ACTION_VIEW, url)

            // A null result means no installed app handles ACTION_VIEW for this URI. Checking
            // first shows a toast instead of letting startActivity fail.
            if (intent.resolveActivity(requireActivity().packageManager) != null) {
                startActivity(intent)
            } else {
                ToastHelper.makeDarkToast(
                    context,
                    layoutInflater,
                    resources.getString(R.string.toast_web_browser_error),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    private fun closeOnClick(view: View) {
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The style only applies if it is set before the dialog is built, which happens after
        // onCreate.
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialog)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Keeps the soft keyboard hidden when the sheet opens.
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        binding =
            RecipeSourceDialogBinding.inflate(inflater, container, false)

        // The view model is scoped to the recipe details navigation graph
        val viewModelStoreOwner =
            NavHostFragment.findNavController(this).getViewModelStoreOwner(
                R.id.recipe_details_navigation
            )
        val viewModelFactory = RecipeViewModelFactory(requireActivity().applicationContext)

        viewModel =
            ViewModelProvider(viewModelStoreOwner, viewModelFactory)[RecipeDetailsViewModel::class.java]

        getBinding.viewModel = viewModel
        // Lets LiveData used in the layout's binding expressions update the views, and stop with
        // the view's lifecycle.
        getBinding.setLifecycleOwner(viewLifecycleOwner)

        return getBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The method references fit View.OnClickListener; the clicked view they receive is
        // ignored.
        getBinding.sourceButton.setOnClickListener(::openRecipeSource)
        getBinding.backButton.setOnClickListener(::closeOnClick)
    }
}
