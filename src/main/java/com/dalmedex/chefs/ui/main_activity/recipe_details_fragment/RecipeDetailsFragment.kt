/*
 * Shows one recipe, either passed in or read from the web, in a tabbed pager of ingredients and
 * instructions, with its tags shown as chips and an options menu that suits where the recipe is
 * stored. One RecipeDetailsViewModel, scoped to the recipe details graph, holds the recipe and
 * carries out saving, syncing, deleting, sharing and reporting. This fragment observes that
 * model's LiveData to redraw the screen, show errors and leave the screen after a delete. The host
 * activity supplies the title bar and the canProceed check through OnRecipeDetailsListener.
 */
package com.dalmedex.chefs.ui.main_activity.recipe_details_fragment

import android.content.Context
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.core.ElapsedTimer
import app.core.Result
import app.core.navigateSafely
import app.query.RecipeLimits
import app.query.RecipeTags
import app.recipe.details.RecipeDetailsDirections
import app.recipe.details.RecipeDetailsFragmentArgs
import app.recipe.details.RecipeDetailsPagerAdapter
import app.recipe.details.RecipeDetailsViewModel
import app.recipe.details.RecipeViewModelFactory
import app.sharing.ShareHelper
import app.ui.ToastHelper
import app.ui.binding.FragmentRecipeDetailsBinding
import app.ui.binding.RecipeDetailsRecipeTagBinding
import com.dalmedex.chefs.R
import com.dalmedex.chefs.model.recipes.Recipe

/** A recipe's details (destination recipe_details_fragment, args recipe and isWebRecipe). */
class RecipeDetailsFragment : Fragment() {
    /**
     * Set in onCreateView and cleared in onDestroyView, so it is non-null only while the view
     * exists.
     */
    private var binding: FragmentRecipeDetailsBinding? = null
    private val args: RecipeDetailsFragmentArgs by navArgs()
    private lateinit var viewModel: RecipeDetailsViewModel
    private lateinit var pagerAdapter: RecipeDetailsPagerAdapter
    /**
     * Set to the host activity in onAttach.
     */
    private lateinit var callback: OnRecipeDetailsListener

    /** Time on this screen, recorded as the RECIPE_DETAILS_TIMER event each time it is left. */
    private val timer = ElapsedTimer()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Attaching to a host that does not implement the listener fails at once with a
        // RuntimeException.
        callback = context as? OnRecipeDetailsListener
            ?: throw RuntimeException("$context must implement OnRecipeDetailsListener")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Turns on the fragment's options menu, so onCreateOptionsMenu and onPrepareOptionsMenu
        // are called.
        setHasOptionsMenu(true)
        binding = FragmentRecipeDetailsBinding.inflate(inflater, container, false)

        // The view model is scoped to the recipe details navigation graph, so its dialogs share it
        val owner = findNavController().getViewModelStoreOwner(R.id.recipe_details_navigation)
        val viewModelFactory =
            RecipeViewModelFactory(requireActivity().applicationContext, args.recipe, args.isWebRecipe)
        viewModel = ViewModelProvider(owner, viewModelFactory)[RecipeDetailsViewModel::class.java]

        binding!!.setViewModel(viewModel)
        // Lets the LiveData expressions in the layout follow the view's lifecycle and update on
        // their own.
        binding!!.lifecycleOwner = viewLifecycleOwner
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        pagerAdapter = RecipeDetailsPagerAdapter(requireContext())
        binding!!.viewPager.adapter = pagerAdapter
        // The tabs take their titles and pages from the pager.
        binding!!.tabLayout.setupWithViewPager(binding!!.viewPager)
        observeViewModel()
        setupClickListeners()
    }

    // Started and stopped with the screen, so its scale and source dialogs count as time on it
    override fun onStart() {
        super.onStart()
        timer.start()
    }

    override fun onStop() {
        // The timer's reading is divided by 1000 and truncated, so 12999 becomes 12. It is
        // recorded before super.onStop.
        viewModel.trackProcessDuration((timer.stop() / 1000).toInt())
        super.onStop()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so that the destroyed view is no longer referenced.
        binding = null
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.recipe_details_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    /** Edit and delete for a saved recipe, share for one online, report for another user's. */
    override fun onPrepareOptionsMenu(menu: Menu) {
        // Until the recipe arrives, the items keep their visibility from the menu resource; the
        // recipe observer calls invalidateOptionsMenu so that this runs again.
        val recipe = viewModel.getRecipe().value ?: return
        menu.findItem(R.id.m_recipe_details_edit).isVisible = recipe.isSavedLocally()
        menu.findItem(R.id.m_recipe_details_delete).isVisible = recipe.isSavedLocally()
        menu.findItem(R.id.m_recipe_details_share).isVisible = recipe.isSavedRemotely()
        menu.findItem(R.id.m_recipe_details_report).isVisible = !recipe.isOwnRecipe()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.m_recipe_details_edit -> viewModel.getRecipe().value?.let {
                findNavController().navigateSafely(RecipeDetailsDirections.actionToEditRecipe(it))
            }
            // The outcome arrives through getDeleted, which the observer handles by leaving the
            // screen.
            R.id.m_recipe_details_delete -> viewModel.deleteRecipe()
            // The link is delivered later through getShareBundle, and the observer below opens the
            // share sheet.
            R.id.m_recipe_details_share -> viewModel.getShareRecipeLink()
            R.id.m_recipe_details_report -> {
                viewModel.sendReportLog()
                showToast(R.string.toast_recipe_reported)
            }
            else -> return super.onOptionsItemSelected(item)
        }
        // Each handled item reports the click as consumed.
        return true
    }

    private fun observeViewModel() = viewModel.apply {
        getRecipe().observe(viewLifecycleOwner) { recipe ->
            if (recipe == null) return@observe
            callback.showTitle(recipe.name)
            // The pager is given a mutable copy of the list.
            pagerAdapter.setInstructions(recipe.instructionsList.toMutableList())
            showIngredients(recipe)
            addTagChips(recipe)
            // Rebuilds the menu so that onPrepareOptionsMenu sees the recipe that just arrived.
            requireActivity().invalidateOptionsMenu()
        }

        getIngredients().observe(viewLifecycleOwner) {
            // A change of scale redraws the ingredients, but only once a recipe is loaded.
            getRecipe().value?.let { recipe -> showIngredients(recipe) }
        }

        getError().observe(viewLifecycleOwner) { error ->
            if (error == null) return@observe
            showToast(R.string.toast_general_error)
            // Clears the error so that it is not shown again when LiveData re-delivers its last
            // value to a new observer.
            resetError()
        }

        getSyncResult().observe(viewLifecycleOwner) { result ->
            if (result !is Result.Failure) return@observe
            showToast(R.string.toast_general_error)
            // A sync failure shows the same general error toast.
            resetError()
        }

        getDeleted().observe(viewLifecycleOwner) { deleted ->
            if (deleted == true) findNavController().navigateUp()
        }

        getShareBundle().observe(viewLifecycleOwner) { shareBundle ->
            if (shareBundle == null) return@observe
            // The bundle is consumed before sharing, so a re-delivered value cannot open the share
            // sheet a second time.
            consumeShareBundle()
            ShareHelper.share(
                requireContext(), shareBundle, ToastHelper.makeDarkToast(
                    context, layoutInflater, resources.getString(R.string.toast_general_error), Toast.LENGTH_SHORT
                )
            )
        }
    }

    /** The scaled ingredients while a scale is chosen, else the recipe's own. */
    private fun showIngredients(recipe: Recipe) {
        // Example: with a scale chosen, getIngredients holds the scaled list and that list is
        // shown; with a null value, the recipe's own ingredientsList is shown.
        pagerAdapter.setIngredients((viewModel.getIngredients().value ?: recipe.ingredientsList).toMutableList())
    }

    /** One chip a known tag, in its colour; a tap opens the feed of that tag. */
    private fun addTagChips(recipe: Recipe) {
        // Returns without doing anything once the view is gone.
        val chipGroup = binding?.tagsChipGroup ?: return
        // Clears the chips first, so a repeated recipe emission does not add them twice.
        chipGroup.removeAllViews()
        recipe.tags.forEach { tag ->
            val (text, color) = RecipeTags.resolveTagLabel(requireContext(), tag) ?: return@forEach
            // Inflated with attachToRoot true, so each chip is already in the group when it is
            // styled.
            RecipeDetailsRecipeTagBinding.inflate(layoutInflater, chipGroup, true).root.apply {
                this.text = text
                chipBackgroundColor = ColorStateList.valueOf(color)
                setOnClickListener {
                    findNavController().navigateSafely(
                        RecipeDetailsDirections.actionToRecipesFeedFiltered(tag, text)
                    )
                }
            }
        }
    }

    private fun setupClickListeners() = binding!!.apply {
        // "Save" / "Saved": a copy in the own recipes, for a signed-in user only
        saveButton.setOnClickListener {
            // canProceed is asked only when the recipe is not already saved, because && stops at
            // the first false.
            if (viewModel.getSaved().value != true && callback.canProceed()) {
                // The recipe limits are read from the recipe_limits integer array resource.
                viewModel.saveRecipe(RecipeLimits.fromArray(resources.getIntArray(R.array.recipe_limits)))
            }
        }
        // The favourite heart of a saved recipe
        favouriteButton.setOnClickListener { viewModel.changeIsFavourite() }
        // "Sync": shown while a saved recipe is not up to date online
        syncButton.setOnClickListener { if (callback.canProceed()) viewModel.syncRecipe() }
        scaleButton.setOnClickListener {
            findNavController().navigateSafely(RecipeDetailsDirections.actionToScaleRecipe())
        }
        sourceButton.setOnClickListener {
            findNavController().navigateSafely(RecipeDetailsDirections.actionToRecipeSource())
        }
    }

    /**
     * Every toast on this screen is a short dark toast built by ToastHelper.
     */
    private fun showToast(textId: Int) =
        ToastHelper.makeDarkToast(context, layoutInflater, resources.getString(textId), Toast.LENGTH_SHORT).show()

    /**
     * Must be implemented by the host activity; onAttach enforces this.
     */
    interface OnRecipeDetailsListener {
        fun showTitle(title: String?)
        fun canProceed(): Boolean
    }
}
