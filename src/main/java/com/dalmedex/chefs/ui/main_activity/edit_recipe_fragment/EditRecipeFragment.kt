/*
 * Edits a recipe draft held by EditRecipeViewModel, which is scoped to the edit navigation graph
 * and shared with the editor's dialogs. Ingredients and instructions live in the pager adapter's
 * pages and are handed to the view model only on save or back. The boolean returned by
 * updateIngredientsAndInstructions decides between saving, closing and the discard dialog. Draft
 * updates rebuild the tag chips. A saved recipe replaces the editor with its details screen, and a
 * save error is toasted once and then cleared.
 */
package com.dalmedex.chefs.ui.main_activity.edit_recipe_fragment

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.content.res.ColorStateList
import android.os.Bundle
import android.os.IBinder
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.addCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.navArgs
import androidx.navigation.navOptions
import androidx.viewpager.widget.ViewPager
import app.editrecipe.EditRecipeFragmentArgs
import app.editrecipe.EditRecipeFragmentDirections
import app.editrecipe.EditRecipeViewModel
import app.editrecipe.EditRecipeViewModelFactory
import app.editrecipe.RecipeEditPagerAdapter
import app.query.RecipeLimits
import app.query.RecipeTags
import app.ui.binding.CustomDialogBinding
import app.ui.binding.FragmentEditRecipeBinding
import app.ui.binding.RecipeTagChipBinding
import com.dalmedex.chefs.R
import com.dalmedex.chefs.model.recipes.Recipe
import com.google.android.material.dialog.MaterialAlertDialogBuilder

/** Edits a new or own recipe (destination edit_recipe_fragment, args recipe and isNewRecipe). */
class EditRecipeFragment : Fragment(), RecipeEditPagerAdapter.Host {

    /**
     * Implemented by the host activity; the fragment forwards these calls for the pager pages as
     * the adapter's Host.
     */
    interface OnEditRecipeListener {
        fun showSoftKeyboard(view: View)
        fun hideKeyboard(windowToken: IBinder?)
    }

    private lateinit var listener: OnEditRecipeListener
    private var binding: FragmentEditRecipeBinding? = null
    private val getBinding get() = binding!!
    private val args: EditRecipeFragmentArgs by navArgs()
    private lateinit var viewModel: EditRecipeViewModel
    /**
     * Created in onViewCreated; ingredients() and instructions() read from it, so they need a
     * view.
     */
    private lateinit var pagerAdapter: RecipeEditPagerAdapter

    /**
     * A cancelled pick gives null, which leaves the image unchanged.
     */
    private val pickImage = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        uri?.let { viewModel.setImage(it) }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = context as? OnEditRecipeListener
            ?: throw RuntimeException("$context must implement ${OnEditRecipeListener::class.java.simpleName}")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Without this, the save menu item would not be created.
        setHasOptionsMenu(true)
        binding = FragmentEditRecipeBinding.inflate(inflater, container, false)
        // The factory's arguments only take effect when the graph holds no view model yet;
        // otherwise the existing draft is returned.
        viewModel = editRecipeViewModel(
            EditRecipeViewModelFactory(requireContext().applicationContext, args.isNewRecipe, args.recipe)
        )
        getBinding.setViewModel(viewModel)
        getBinding.lifecycleOwner = viewLifecycleOwner
        return getBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A new adapter is built for each view and filled from the draft below.
        pagerAdapter = RecipeEditPagerAdapter(requireContext(), this)
        getBinding.viewPager.adapter = pagerAdapter
        getBinding.tabLayout.setupWithViewPager(getBinding.viewPager)
        // The binding puts the pager back on the current tab at every rebind, so the tab follows
        // the user's swipes.
        getBinding.viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) = getBinding.setCurrentTab(position)
        })
        // Pages are filled once from the draft's value at this moment; later draft emissions do
        // not refill them.
        viewModel.getDraftLiveData().value?.let {
            pagerAdapter.setIngredients(it.ingredientsList)
            pagerAdapter.setInstructions(it.instructionsList)
        }
        setupCards()
        observeViewModel()
        // A true result is read as unsaved changes and brings up the discard dialog; otherwise the
        // editor closes at once.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            if (viewModel.updateIngredientsAndInstructions(ingredients(), instructions())) showDiscardDialog()
            else close()
        }
    }

    /**
     * The cards open dialogs that reach the same graph-scoped view model.
     */
    private fun setupCards() = getBinding.apply {
        val navController = NavHostFragment.findNavController(this@EditRecipeFragment)
        timeCard.setOnClickListener { navController.navigate(EditRecipeFragmentDirections.actionToSetRecipeTime()) }
        portionsCard.setOnClickListener { navController.navigate(EditRecipeFragmentDirections.actionToSetRecipePortions()) }
        sourceCard.setOnClickListener { navController.navigate(EditRecipeFragmentDirections.actionToSetRecipeSource()) }
        tagsCard.setOnClickListener { navController.navigate(EditRecipeFragmentDirections.actionToSetRecipeTags()) }
        privacyCard.setOnClickListener { viewModel.togglePrivate() }
        noImageView.setOnClickListener { pickImage.launch("image/*") }
        // Setting null removes the image.
        removeImageIcon.setOnClickListener { viewModel.setImage(null) }
    }

    private fun observeViewModel() {
        // Every draft emission rebuilds the tag chips.
        viewModel.getDraftLiveData().observe(viewLifecycleOwner, ::showTags)
        // The saved recipe's details take the editor's place, and an edited recipe's old details
        // with it.
        viewModel.getSavedLiveData().observe(viewLifecycleOwner) { recipe ->
            val replaced = if (args.isNewRecipe) R.id.edit_recipe_navigation else R.id.recipe_details_navigation
            // popUpTo with inclusive removes that graph itself before the details screen is
            // pushed.
            NavHostFragment.findNavController(this).navigate(
                EditRecipeFragmentDirections.actionToRecipeDetails(recipe),
                navOptions { popUpTo(replaced) { inclusive = true } }
            )
        }
        viewModel.saveErrorLiveData.observe(viewLifecycleOwner) { error ->
            if (error == null) return@observe
            showToast(R.string.toast_general_error)
            // Cleared after the toast, so a re-added observer does not show it again.
            viewModel.clearSaveError()
        }
    }

    /** One chip a tag, its close icon taking the tag off the recipe. */
    private fun showTags(recipe: Recipe) {
        // Chips are rebuilt from scratch, so removed tags disappear with no diffing.
        getBinding.chipGroup.removeAllViews()
        recipe.tags.forEach { tag ->
            val (label, color) = RecipeTags.resolveTagLabel(requireContext(), tag) ?: return@forEach
            RecipeTagChipBinding.inflate(layoutInflater, getBinding.chipGroup, false).root.apply {
                text = label
                chipBackgroundColor = ColorStateList.valueOf(color)
                setOnCloseIconClickListener { viewModel.removeTag(tag) }
                getBinding.chipGroup.addView(this)
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.edit_recipe_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Any other item is left to the default handling.
        if (item.itemId != R.id.m_edit_recipe_save) return super.onOptionsItemSelected(item)
        // Each list is read once, so the check and the save get the same copies.
        val ingredients = ingredients()
        val instructions = instructions()
        // An unchanged draft is not saved: a new recipe that is still empty is refused, an edited
        // one is left as it was.
        when {
            viewModel.updateIngredientsAndInstructions(ingredients, instructions) -> viewModel.saveRecipe(
                ingredients, instructions, RecipeLimits.fromArray(resources.getIntArray(R.array.recipe_limits))
            )
            args.isNewRecipe -> showToast(R.string.recipe_empty_exception)
            else -> close()
        }
        // Returning true marks the save item as handled in every branch.
        return true
    }

    /**
     * toMutableList gives a new list, separate from the adapter's own.
     */
    private fun ingredients() = pagerAdapter.getIngredients().toMutableList()

    private fun instructions() = pagerAdapter.getInstructions().toMutableList()

    private fun showDiscardDialog() {
        val dialogBinding = CustomDialogBinding.inflate(layoutInflater)
        // A transparent background lets the custom layout's own background show.
        val dialog = MaterialAlertDialogBuilder(requireActivity())
            .setView(dialogBinding.root)
            .setBackground(ColorDrawable(Color.TRANSPARENT))
            .create()
        dialogBinding.titleTv.setText(R.string.edit_recipe_discard_title)
        dialogBinding.descriptionTv.setText(R.string.edit_recipe_discard_description)
        dialogBinding.positiveButton.setText(R.string.edit_recipe_discard)
        dialogBinding.positiveButton.setOnClickListener {
            dialog.dismiss()
            // The dialog is dismissed before the editor is popped.
            close()
        }
        dialogBinding.negativeButton.setOnClickListener { dialog.dismiss() }
        dialog.show()
    }

    private fun close() {
        // Pops up to and including the edit graph, which also removes any dialog of the editor.
        NavHostFragment.findNavController(this).popBackStack(R.id.edit_recipe_navigation, true)
    }

    private fun showToast(textId: Int) = Toast.makeText(requireContext(), textId, Toast.LENGTH_SHORT).show()

    /**
     * Forwarded, so the pager pages depend only on the adapter's Host.
     */
    override fun showSoftKeyboard(view: View) = listener.showSoftKeyboard(view)

    override fun hideKeyboard(windowToken: IBinder?) = listener.hideKeyboard(windowToken)

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}

/**
 * The editor's view model, kept by the edit graph so that the editor and its dialogs share it; the
 * first to ask creates it through the factory.
 */
internal fun Fragment.editRecipeViewModel(
    factory: EditRecipeViewModelFactory = EditRecipeViewModelFactory(requireContext().applicationContext)
): EditRecipeViewModel = ViewModelProvider(
    NavHostFragment.findNavController(this).getViewModelStoreOwner(R.id.edit_recipe_navigation),
    factory
)[EditRecipeViewModel::class.java]
