package com.dalmedex.chefs.ui.main_activity.search_recipes_fragment

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.os.IBinder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SearchView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.core.Result
import app.core.navigateSafely
import app.query.RecipeLimits
import app.query.WebRecipe
import dialogs.LoadingDialogs
import app.ui.binding.FragmentSearchRecipesBinding
import app.ui.navigation.RecipesAdapter
import app.ui.navigation.RecipesNavigationDirections
import app.ui.navigation.SearchRecipesPagerAdapter
import app.ui.navigation.SearchRecipesViewModel
import app.ui.navigation.SearchRecipesViewModelFactory
import app.ui.navigation.WebRecipesAdapter
import com.dalmedex.chefs.R
import com.dalmedex.chefs.model.recipes.Recipe
import com.dalmedex.chefs.model.search_recipes.SearchQuery
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * This fragment lets the user search recipes by name, browse recipes
 * by tag and open the search by ingredient.
 */
class SearchRecipesFragment : Fragment(), ViewPager.OnPageChangeListener {
    private var _binding: FragmentSearchRecipesBinding? = null
    /**
     * Non-null only between onCreateView and onDestroyView; reading it outside that window throws
     * a NullPointerException.
     */
    private val binding get() = _binding!!

    private lateinit var viewModel: SearchRecipesViewModel
    private lateinit var categoriesAdapter: CategoryAdapter
    private lateinit var tabsPagerAdapter: SearchRecipesPagerAdapter

    private lateinit var callback: OnSearchRecipesFragmentListener
    private var loadingDialog: AlertDialog? = null

    interface OnSearchRecipesFragmentListener {
        fun setSearchQueryListener(listener: SearchView.OnQueryTextListener)
        fun unregisterListeners()
        fun hideKeyboard(windowToken: IBinder?)
        fun resetSearchState()
    }

    /**
     * This function observes events emitted by the view model, and takes action.
     */
    private fun observeViewModel() {
        // Show / Hide the search results based on the search query which has been submitted
        viewModel.getQuery().observe(viewLifecycleOwner) {
            updateResultsVisibility(it)
        }

        // List of recipes to show in the first page of search (recipes from the current app)
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.getRecipes().collectLatest {
                // Submit a list of recipes from the user's search query
                tabsPagerAdapter.submitAppRecipes(viewLifecycleOwner.lifecycle, it)
            }
        }

        // List of recipes to show in the second page of search (recipes from the web)
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.getWebRecipes().collectLatest {
                // Submit a list of recipes from the user's search query
                if (viewModel.isLoadingMore()) {
                    // Web results are only pushed to the pager while a load-more is in progress,
                    // so emissions that arrive otherwise do not replace the second page.
                    tabsPagerAdapter.submitWebRecipes(viewLifecycleOwner.lifecycle, it)
                }
            }
        }

        // Observe web recipe results in order to open the recipe details fragment
        viewModel.getWebRecipeResultsLive().observe(viewLifecycleOwner) {
            this.onRecipeResult(it)
        }
    }

    /**
     * This method processes the web recipe result, and shows the recipe details fragment.
     */
    private fun onRecipeResult(result: Pair<WebRecipe, Result<Recipe>>?) {
        // The loading dialog is dismissed first, even for a null result, so it never stays on
        // screen once the live data emits.
        loadingDialog?.dismiss()
        // A null result means the previous one was cleared by clearWebResults, so there is nothing
        // to open.
        result ?: return

        // If the recipe could not be fetched, the user is sent to the recipe's web page instead of
        // the details screen.
        if (result.second is Result.Failure) {
            navigateSafely(
                navController = findNavController(),
                direction = RecipesNavigationDirections.toRecipesWebBrowser(
                    result.first.websiteUrl.url
                )
            )
        } else {
            // Get recipe restrictions from the application resources
            val limits = RecipeLimits.fromArray(
                resources.getIntArray(R.array.recipe_limits)
            )
            // Any result that is not a Failure is treated as a Success here; the recipe is checked
            // against the limits from resources before being shown.
            val recipe = (result.second as Result.Success<Recipe>)
                .data.validateRecipe(limits)
            navigateSafely(
                navController = findNavController(),
                direction = RecipesNavigationDirections.toRecipeDetails(recipe, true)
            )
        }

        // Reset result once we are done with it
        viewModel.clearWebResults()
    }

    /**
     * This function sets up the adapter for the categories recycler view.
     */
    private fun setupCategories() {
        val context = requireContext()
        categoriesAdapter = CategoryAdapter(context, viewModel.getSortFilters())
        categoriesAdapter.setCategoryClickListener(object : CategoryAdapter.CategoryClickListener {
            override fun onCategorySelected(tagFilter: String, tagText: String) {
                navigateSafely(
                    navController = findNavController(),
                    direction = RecipesNavigationDirections.toTaggedFeed(
                        tagFilter = tagFilter,
                        tagText = tagText
                    )
                )
            }
        })

        val recyclerView: RecyclerView = binding.categoriesGridRv
        recyclerView.setHasFixedSize(true)

        // Set the layout manager
        recyclerView.layoutManager =
            GridLayoutManager(recyclerView.context, 2)

        // Set the recycler view adapter
        recyclerView.adapter = categoriesAdapter
    }

    /**
     * This method sets up the tabs & pagers.
     */
    private fun setupTabs() {
        val context = requireContext()
        // The view lifecycle is used, not the fragment's, so pages stop observing when the view is
        // destroyed.
        val lifecycle = viewLifecycleOwner.lifecycle
        tabsPagerAdapter = SearchRecipesPagerAdapter(context, lifecycle)
        // The page listener is added before the adapter is set.
        binding.searchRecipesPager.addOnPageChangeListener(this)
        binding.searchRecipesPager.adapter = tabsPagerAdapter
        binding.searchRecipesTabs.setupWithViewPager(binding.searchRecipesPager)

        // Hide the keyboard on request from the pager adapter
        tabsPagerAdapter.setWindowTokenListener(object :
            SearchRecipesPagerAdapter.WindowTokenListener {
            override fun onWindowTokenAvailable(binder: IBinder?) {
                // The fragment's own view token is used; the binder passed by the adapter is
                // ignored.
                callback.hideKeyboard(windowToken = view?.windowToken)
            }
        })

        // Navigate to the clicked recipe
        tabsPagerAdapter.setAppRecipesListener(object :
            RecipesAdapter.OnRecipeClickListener {
            override fun onRecipeClick(recipe: Recipe?) {
                if (recipe == null) {
                    return
                }

                navigateSafely(
                    navController = findNavController(),
                    direction = RecipesNavigationDirections.toRecipeDetails(recipe)
                )
            }
        })

        // Navigate to the clicked web recipe
        tabsPagerAdapter.setWebRecipesListener(object: WebRecipesAdapter.OnWebRecipeClickListener {
            override fun onItemClick(webRecipe: WebRecipe?) {
                if (webRecipe == null) {
                    return
                }

                // Only supported sites are parsed in the app; any other site opens in the web
                // browser screen.
                if (webRecipe.isSupported) {
                    viewModel.fetchRecipeFromWeb(webRecipe)
                    // The dialog is kept in a field so onRecipeResult and onDestroyView can
                    // dismiss it.
                    val loadingDialog: AlertDialog = LoadingDialogs
                        .createLoadingDialog(
                            context = requireContext(),
                            inflater = layoutInflater
                        )
                    loadingDialog.show()
                    this@SearchRecipesFragment.loadingDialog = loadingDialog
                } else {
                    navigateSafely(
                        navController = findNavController(),
                        direction = RecipesNavigationDirections.toRecipesWebBrowser(webRecipe.websiteUrl.url)
                    )
                }
            }
        })
    }

    /**
     * This method sets up the click view listeners.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun setupClickListeners() {
        binding.searchByIngredientsButton.setOnClickListener{
            navigateSafely(
                navController = findNavController(),
                direction = RecipesNavigationDirections.toIngredientsSearch()
            )
        }

        binding.nestedScrollView.setOnTouchListener { v, event ->
            this.callback.hideKeyboard(windowToken = v.windowToken)
            // The touch is handed back to the view after the keyboard is hidden, so the container
            // still handles it normally.
            v.onTouchEvent(event)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity has to implement the listener interface; any other host fails here
        // with a RuntimeException.
        check(context is OnSearchRecipesFragmentListener) {
            throw RuntimeException("$context must implement OnSearchRecipesFragmentListener")
        }
        this.callback = context
    }

    /**
     * Set the fragment's content view.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ) : View {
        _binding = FragmentSearchRecipesBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Unregister activity listeners before the fragment gets destroyed.
     */
    override fun onDestroy() {
        // Activity listeners are unregistered in onDestroy, not onDestroyView, so they remain
        // registered while the fragment sits on the back stack without a view.
        callback.unregisterListeners()
        super.onDestroy()
    }

    override fun onDestroyView() {
        // The dialog is dismissed before the view goes away, so it is not left attached to a dead
        // window.
        loadingDialog?.dismiss()
        super.onDestroyView()
        // The binding is released after super so view teardown can still use it.
        _binding = null
    }

    /**
     * This function sets up the view model and the views.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The view model is scoped to the search navigation graph rather than this fragment, so
        // the query and results survive leaving and returning to this screen while the graph stays
        // on the back stack.
        val viewModelStoreOwner = findNavController().getViewModelStoreOwner(R.id.search_recipes_navigation)
        val appContext = requireActivity().applicationContext
        val factory = SearchRecipesViewModelFactory(appContext)
        viewModel = ViewModelProvider(viewModelStoreOwner, factory)[SearchRecipesViewModel::class.java]

        // Setup views
        setupClickListeners()
        setupCategories()
        // Tabs have to be set up before observeViewModel, because the collectors submit results to
        // tabsPagerAdapter.
        setupTabs()
        setupSearchView()

        // Observe
        observeViewModel()

        // The search state is reset each time the view is created, so the activity's search UI
        // starts fresh.
        callback.resetSearchState()
    }

    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {
        // do nothing
    }

    /**
     * Triggered once a page from the view pager is selected.
     */
    override fun onPageSelected(position: Int) {
        callback.resetSearchState()

        // Load more web recipes when the second page is selected
        if (position == 1) {
            viewModel.loadMore()
        }
    }

    override fun onPageScrollStateChanged(state: Int) {
        // do nothing
    }

    /**
     * Register a fragment listener on the search view.
     */
    private fun setupSearchView() {
        callback.setSearchQueryListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                // A query equal to the current one does nothing, so resubmitting keeps the pages
                // and the selected tab.
                if (viewModel.isNewQuery(SearchQuery(query))) {
                    this@SearchRecipesFragment
                        .tabsPagerAdapter.resetPages(viewLifecycleOwner.lifecycle)
                    this@SearchRecipesFragment.viewModel
                        .updateQuery(SearchQuery(query))

                    // After a new query the pager jumps back to the app-recipes tab.
                    binding.searchRecipesPager.setCurrentItem(0, true)
                    callback.resetSearchState()
                }
                // Returning false lets the search view carry out its default submit handling.
                return false
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                // do nothing
                return false
            }
        })
    }

    /**
     * This method shows or hides the search results' tabs and pages.
     */
    private fun updateResultsVisibility(query: SearchQuery) {
        binding.searchRecipesLayout.visibility = (
                if (query.isNull()) View.GONE
                else View.VISIBLE
                )
    }
}
