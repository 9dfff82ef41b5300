/*
 * Lets the user build a list of ingredient chips and search recipes by them, showing the paged
 * results in a list with a banner ad above it. The ingredient query and the results come from a
 * view model scoped to the navigation graph's back-stack entry, so they outlive this fragment's
 * view. onViewCreated wires the ad, text field, list, observers and button in that order. Each
 * query change redraws the chips and enables the button, while each paging emission goes to the
 * adapter and sets resultsPending. resultsPending and the load state together decide whether the
 * empty-results view shows. The host activity must implement Callback, which handles the keyboard.
 */
package com.dalmedex.chefs.ui.main_activity.search_recipes_fragment

import android.content.Context
import android.os.Bundle
import android.os.IBinder
import android.text.InputFilter
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.HorizontalScrollView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.paging.PagingData
import ads.AdHelper
import com.dalmedex.chefs.R
import com.dalmedex.chefs.model.recipes.Recipe
import com.dalmedex.chefs.model.search_recipes.SearchIngredientsQuery
import com.dalmedex.chefs.util.SafeLinearLayoutManager
import app.ui.binding.FragmentSearchIngredientsRecipesBinding
import app.ui.binding.IngredientChipBinding
import app.ui.ListDividerDecoration
import app.core.isNotLoading
import app.core.navigateSafely
import app.core.withHeaderFooter
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import app.ui.navigation.RecipeDetailsDirections
import app.ui.navigation.RecipesAdapter
import app.ui.navigation.RecipesLoadStateAdapter
import app.ui.navigation.SearchRecipesViewModel
import app.ui.navigation.SearchRecipesViewModelFactory

class SearchIngredientsRecipesFragment : Fragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView; requireBinding throws
     * IllegalStateException when it is called outside that window.
     */
    private var binding: FragmentSearchIngredientsRecipesBinding? = null
    private lateinit var viewModel: SearchRecipesViewModel
    private lateinit var adapter: RecipesAdapter
    private lateinit var callback: Callback
    private lateinit var adView: AdHelper

    // Set when search results arrive, cleared when a recipe is opened.
    private var resultsPending = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Attaching to a host that does not implement Callback fails at once, so every later
        // callback call can assume it is present.
        if (context is Callback) callback = context
        else throw RuntimeException("$context must implement Callback")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentSearchIngredientsRecipesBinding.inflate(inflater, container, false)
        return requireBinding().root
    }

    override fun onDestroy() {
        // Ingredients are cleared only when the fragment itself is destroyed, not when its view
        // is or the activity is recreated, so the chips survive a trip to the recipe details
        // screen and back, and a rotation. A fragment that never had a view has no view model.
        if (::viewModel.isInitialized && activity?.isChangingConfigurations != true) viewModel.clearIngredients()
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The view model is owned by the back-stack entry of the search_recipes_navigation graph,
        // so it is shared with that graph's other destinations and lives as long as the graph
        // stays on the back stack.
        val navBackStackEntry = findNavController().getBackStackEntry(R.id.search_recipes_navigation)
        val searchFactory = SearchRecipesViewModelFactory(
            requireActivity().applicationContext
        )
        viewModel = ViewModelProvider(navBackStackEntry, searchFactory).get(SearchRecipesViewModel::class.java)
        // A new ad helper is created each time the view is created, and setupAdView then attaches
        // its view.
        adView = AdHelper.create(
            requireContext(),
            requireContext().resources.getString(R.string.ad_unit_search_recipes)
        )

        setupAdView()
        setupChipsEditText()
        // setupRecyclerView must run before handleViewModel, because the results collector submits
        // data to adapter.
        setupRecyclerView()
        handleViewModel()
        setupSearchButton()
    }

    private fun requireBinding() = checkNotNull(binding)

    /**
     * Adds the typed ingredient on the editor action, or hides the keyboard when the input is blank.
     */
    private fun setupChipsEditText() {
        val searchPrompt = resources.getString(R.string.search_text)
        val addPrompt = resources.getString(R.string.add_text)
        val chipsEditText = requireBinding().chipsEditText
        // The action id is ignored, so any editor action adds the text, including the
        // IME_ACTION_NEXT that the search button sends.
        chipsEditText.setOnEditorActionListener { _, _, _ ->
            val ingredient = chipsEditText.text.toString()
            // isBlank also matches whitespace, so "  " is cleared and hides the keyboard rather
            // than adding an empty chip.
            if (ingredient.isBlank()) {
                chipsEditText.setText("")
                callback.hideKeyboard(chipsEditText.windowToken)
            } else {
                viewModel.addIngredient(ingredient)
                chipsEditText.setText("")
                // Focus and keyboard stay on the field so the next ingredient can be typed
                // straight away.
                chipsEditText.requestFocus()

                callback.showSoftKeyboard(chipsEditText)
            }
            // Returning true marks the action as handled.
            true
        }

        // Switches the search button text between the search and add prompts while typing.
        val searchButtonFilter = InputFilter { source: CharSequence?, _: Int, _: Int, dest: Spanned?, dstart: Int, dend: Int ->
            val searchButton = requireBinding().searchButton
            // The filter runs on every edit; an empty source that replaces all of dest leaves the
            // field empty. It only updates the button and returns null, so the input is never
            // changed.
            if (source.toString().isEmpty() && dend - dstart == (dest?.length ?: 0)) {
                searchButton.text = searchPrompt
                // With no text left, searching needs an ingredient, as in onQueryChanged.
                searchButton.isEnabled = viewModel.getIngredientsQuery().value?.ingredients?.isNotEmpty() == true
            } else {
                searchButton.text = addPrompt
                searchButton.isEnabled = true
            }

            // Returns null if no changes are necessary, otherwise returns the replaced source.
            null
        }
        // Assigning the array replaces any filters the field already had.
        chipsEditText.filters = arrayOf(searchButtonFilter)
    }

    private fun setupRecyclerView() {
        adapter = RecipesAdapter().also {
            it.setClickListener(object : RecipesAdapter.OnRecipeClickListener {
                override fun onRecipeClick(recipe: Recipe?) {
                    // Null items are ignored, so no navigation happens for them.
                    if (recipe == null) return
                    // Clearing it keeps the empty-results message hidden until the collector sets
                    // it again.
                    resultsPending = false
                    navigateSafely(
                        findNavController(),
                        RecipeDetailsDirections.toRecipeDetails(recipe)
                    )
                }
            })
        }
        val dividerDecoration = ListDividerDecoration(requireContext())
        val concatAdapter = adapter.withHeaderFooter(
            header = RecipesLoadStateAdapter { adapter.retry() },
            footer = RecipesLoadStateAdapter { adapter.retry() }
        ).also {
            // The message needs all four conditions. Example: query ["egg"], loading finished and
            // 0 recipe items make it visible. itemCount counts only recipe rows, because the
            // header and footer are separate adapters in the concat adapter.
            adapter.addLoadStateListener { loadStates ->
                viewModel.getIngredientsQuery().value.let { query ->
                    val isQueryNotEmpty = query?.let { !query.isBlank() } ?: false
                    val showMessage =
                        resultsPending && isQueryNotEmpty && loadStates.isNotLoading() && adapter.itemCount == 0
                    requireBinding().noRecipesResults.root.visibility = if (showMessage) View.VISIBLE else View.GONE
                }
            }
        }
        requireBinding().recipesRecyclerView.also { recyclerView ->
            recyclerView.layoutManager = SafeLinearLayoutManager(recyclerView.context)
            recyclerView.adapter = concatAdapter
            recyclerView.addItemDecoration(dividerDecoration)
            // Any touch on the list hides the keyboard, and the result of performClick decides
            // whether the touch is consumed.
            recyclerView.setOnTouchListener { v, _ ->
                callback.hideKeyboard(v.windowToken)
                v.performClick()
            }
        }
    }

    private fun setupSearchButton() = requireBinding().searchButton.setOnClickListener {
        requireBinding().chipsEditText.let { editText ->
            if (editText.text.isNullOrEmpty()) {
                // Old results are cleared before the new search emits, so stale recipes are not
                // shown.
                adapter.submitData(viewLifecycleOwner.lifecycle, PagingData.empty())
                viewModel.searchByIngredients()
                callback.hideKeyboard(requireBinding().chipsEditText.windowToken)
                binding?.appBar?.setExpanded(false, true)
                hideAdView()
            } else {
                requireBinding().chipsEditText.onEditorAction(EditorInfo.IME_ACTION_NEXT)
            }
        }
    }

    private fun handleViewModel() {
        // Observing with viewLifecycleOwner removes the observer when the view is destroyed, so it
        // never touches a null binding.
        viewModel.getIngredientsQuery().observe(viewLifecycleOwner) {
            onQueryChanged(it)
        }
        // The collector runs in the view's lifecycle scope and is cancelled with the view. It sets
        // resultsPending before submitting, so the load-state listener can show the empty message
        // for this result set.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.getIngredientRecipes().collect { pagingData ->
                if (viewModel.getIngredientsQuery().value?.let { !it.isBlank() } == true) {
                    hideAdView()
                }
                resultsPending = true
                adapter.submitData(pagingData)
            }
        }
    }

    private fun onQueryChanged(query: SearchIngredientsQuery) {
        // With no ingredients the button is disabled, and the text filter may enable it again
        // while the user types.
        requireBinding().searchButton.isEnabled = query.ingredients.isNotEmpty()
        showIngredientChips(query.ingredients)
    }

    /**
     * Removal goes only through the view model; the query observer then redraws the remaining
     * chips.
     */
    private fun removeIngredient(text: String, layout: View) = viewModel.removeIngredient(text)

    private fun setupAdView() {
        // The helper is reset and the container emptied before re-adding, so a recreated view does
        // not keep an earlier ad. If getView returns null, the container stays empty.
        adView.reset()
        requireBinding().adContainer.removeAllViews()
        adView.getView()?.let { view ->
            requireBinding().adContainer.addView(view)
        }
    }

    private fun hideAdView() {
        // The placeholder scrolling view is hidden even when no ad is attached, but pause runs
        // only when an ad view is present.
        requireBinding().dummyScrollingView.visibility = View.GONE
        if (requireBinding().adContainer.childCount > 0) {
            adView.pause()
            requireBinding().adContainer.removeAllViews()
        }
    }

    private fun showIngredientChips(ingredients: List<String>) {
        // Example: 2 chips and a 3-item list lead to a scroll; 3 chips and a 2-item list after a
        // removal do not.
        val skipScroll = requireBinding().chipGroup.childCount >= ingredients.size
        requireBinding().chipGroup.removeAllViews()
        ingredients.forEach { ingredient ->
            val chipBinding = IngredientChipBinding.inflate(layoutInflater)
            val chip = chipBinding.root
            chip.text = ingredient
            chip.setOnCloseIconClickListener { removeIngredient(ingredient, it) }
            requireBinding().chipGroup.addView(chipBinding.root)
        }
        // Scroll to the newest chip only when one was added.
        if (!skipScroll)
            // The scroll is posted so that it runs after layout has measured the new chip.
            requireBinding().chipsScrollView.post { scrollChipsToEnd() }
    }

    private fun scrollChipsToEnd() {
        // The null-safe access covers a posted scroll that runs after onDestroyView has cleared
        // the binding.
        binding?.chipsScrollView?.fullScroll(HorizontalScrollView.FOCUS_RIGHT)
    }

    /**
     * Implemented by the host activity, which onAttach enforces, so the fragment can show or hide
     * the soft keyboard.
     */
    interface Callback {
        fun showSoftKeyboard(view: View)
        fun hideKeyboard(windowToken: IBinder?)
    }
}
