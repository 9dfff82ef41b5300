/*
 * Bottom sheet that offers four ways to start a new recipe: manual entry, from a link, from a
 * camera photo or from a gallery image. Each option first asks the host activity whether it may
 * proceed, through the OnAddRecipeDialog callback captured in onAttach, and only then navigates
 * with navigateSafely. The binding exists only between onCreateView and onDestroyView. Listeners
 * are wired in onViewCreated, so clicks only arrive while the binding is set.
 */
package com.dalmedex.chefs.ui.main_activity.add_recipe

import addrecipe.RecipeNavigation
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import com.dalmedex.chefs.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import app.ui.binding.AddRecipeDialogBinding
import androidx.navigation.fragment.NavHostFragment
import app.core.navigateSafely
import app.ui.navigation.AddRecipeFromImageDirections

class AddRecipeDialog : BottomSheetDialogFragment() {

    /**
     * Implemented by the host activity; returning false makes every option's click do nothing.
     */
    interface OnAddRecipeDialog {
        fun canProceed(): Boolean
    }

    private var binding: AddRecipeDialogBinding? = null
    /**
     * Throws if read outside the view lifecycle, when binding is null.
     */
    private val getBinding get() = binding!!

    private lateinit var callback: AddRecipeDialog.OnAddRecipeDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        // Sets the sheet's theme before super.onCreate runs, ahead of the dialog being created.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.BottomSheetDialog)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = dialog?.window?.apply {
        // Keeps the keyboard hidden when the sheet opens; the window is reached through safe
        // calls, so inflation still proceeds when there is no dialog.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
    }.let { AddRecipeDialogBinding.inflate(inflater, container, false).apply { binding = this } }
        .run { root }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupListeners()
    }

    private fun setupListeners() {
        getBinding.apply {
            // ADD MANUALLY
            addManuallyCard.setOnClickListener {
                if (callback.canProceed())
                    NavHostFragment
                        .findNavController(this@AddRecipeDialog).apply {
                            // The manual entry route opens the editor on a new, empty recipe,
                            // as the link route does with the recipe it read.
                            navigateSafely(
                                RecipeNavigation.actionAddManually(
                                    isNewRecipe = true
                                )
                            )
                        }
            }

            // FROM LINK
            addFromLinkCard.setOnClickListener {
                if (callback.canProceed())
                    NavHostFragment
                        .findNavController(this@AddRecipeDialog).apply {
                            navigateSafely(
                                RecipeNavigation.actionAddFromLink()
                            )
                        }
            }

            // FROM A PHOTO: taken with the camera, or picked from the gallery
            addFromCameraCard.setOnClickListener { addFromImage(openGallery = false) }
            // Both photo options share one route and differ only in the openGallery flag passed to
            // the destination.
            addFromGalleryCard.setOnClickListener { addFromImage(openGallery = true) }
        }
    }

    private fun addFromImage(openGallery: Boolean) {
        if (callback.canProceed())
            NavHostFragment.findNavController(this)
                .navigateSafely(AddRecipeFromImageDirections.toAddRecipeFromImage(openGallery))
    }

    /**
     * Fails fast with a RuntimeException when the host context does not implement
     * OnAddRecipeDialog, so callback is set before any click listener can read it.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        (context as? AddRecipeDialog.OnAddRecipeDialog)
            .run { this ?: throw RuntimeException("$context must implement ${AddRecipeDialog.OnAddRecipeDialog::class.java.simpleName}") }
            .run { callback = this }
    }
}
