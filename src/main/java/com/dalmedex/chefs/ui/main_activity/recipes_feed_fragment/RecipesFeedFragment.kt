/*
 * Shows a paged, pull-to-refresh list of recipes, fed by a view model scoped to the host activity.
 * onCreateView builds the binding and view model, then onViewCreated wires the adapter, starts
 * collecting paging data and sets up the retry and swipe handlers. setupRecyclerView must run
 * first, because the steps after it use the adapter it creates. The adapter's refresh load state
 * decides which of the centre progress, the reload layout and swipe-to-refresh is active. The host
 * must implement OnRecipesFeedFragmentListener, and resetSearchState is called on view creation
 * and destruction, on a load error, and when a swipe refresh inserts items.
 */
package com.dalmedex.chefs.ui.main_activity.recipes_feed_fragment

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.paging.LoadState
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.core.navigateSafely
import app.recipes.feed.FeedDirections
import app.recipes.feed.RecipesFeedAdapter
import app.recipes.feed.RecipesFeedViewModel
import app.recipes.feed.RecipesFeedViewModelFactory
import app.recipes.feed.RecipesLoadStateAdapter
import app.ui.binding.FragmentRecipesFeedBinding
import com.bumptech.glide.integration.recyclerview.RecyclerViewPreloader
import com.bumptech.glide.util.ViewPreloadSizeProvider
import com.dalmedex.chefs.R
import com.dalmedex.chefs.model.recipes.Recipe
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class RecipesFeedFragment : Fragment(), SwipeRefreshLayout.OnRefreshListener {

    //---------- Binding ----------
    private var _binding: FragmentRecipesFeedBinding? = null
    /**
     * Non-null only between onCreateView and onDestroyView; reading it outside that window throws
     * a NullPointerException.
     */
    private val binding: FragmentRecipesFeedBinding
        get() = _binding!!
    //---------- Binding ----------

    //---------- ViewModel ----------
    private lateinit var viewModel: RecipesFeedViewModel
    //---------- ViewModel ----------

    //---------- Recipes ----------
    private lateinit var adapter: RecipesFeedAdapter
    //---------- Recipes ----------

    //---------- Callback ----------
    private lateinit var callback: OnRecipesFeedFragmentListener
    //---------- Callback ----------


    //---------- Life cycle ----------

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Fails at attach time if the host lacks the listener, so callback is set before any view
        // callback uses it.
        callback = if(context is OnRecipesFeedFragmentListener) context
        else throw RuntimeException("$context must implement OnRecipesFeedFragmentListener")
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.recipes_feed_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Without this call, onCreateOptionsMenu is never invoked and the search item does not
        // appear.
        setHasOptionsMenu(true)

        _binding = FragmentRecipesFeedBinding.inflate(inflater, container, false)

        val viewModelFactory =
            RecipesFeedViewModelFactory(
                requireActivity().applicationContext
            )
        // Scoped to the activity, so the same view model and its paging data outlive this
        // fragment's view, for example after returning from recipe details.
        viewModel = ViewModelProvider(requireActivity(), viewModelFactory)
            .get(RecipesFeedViewModel::class.java)

        binding.viewModel = viewModel
        // Uses the view's lifecycle so binding observers stop when the view is destroyed, not when
        // the fragment is.
        binding.lifecycleOwner = viewLifecycleOwner

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupRecyclerView()
        setupViewModel()
        setupListeners()
        setupSwipeRefresh()
        callback.resetSearchState()
    }

    override fun onDestroyView() {
        callback.resetSearchState()
        super.onDestroyView()
        // Cleared last, because the calls above may still touch the view; any later binding access
        // throws.
        _binding = null
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.m_recipes_feed_search_recipes) {
            findNavController().navigateSafely(FeedDirections.actionNavigateToSearchRecipes())
        }
        // Returns true for every item, so no other handler receives menu selections.
        return true
    }

    //---------- Life cycle ----------


    //---------- Initializations----------

    private fun setupSwipeRefresh() {
        // Swipe stays disabled until a refresh completes. The Loading branch reads isEnabled to
        // tell the first load or a reload-button load, which show the centre progress, from a
        // swipe refresh.
        binding.swipeRefreshLayout.isEnabled = false
        binding.swipeRefreshLayout.setOnRefreshListener(this)
    }

    private fun setupRecyclerView() {

        this.apply {
            adapter = RecipesFeedAdapter(requireContext())

            val preloadSizeProvider = ViewPreloadSizeProvider<Uri>()
            // Preloads images for 5 rows ahead while scrolling; the size provider learns the
            // target size from the image view passed through onRecipeImageBound.
            val preloader =
                RecyclerViewPreloader(this, adapter, preloadSizeProvider, 5)

            // Appends a footer row that shows the append load state and retries through
            // adapter.retry().
            val concatAdapter =
                adapter.withLoadStateFooter(
                    footer = RecipesLoadStateAdapter { adapter.retry() }
                )

            binding.recipesRecyclerView.apply {
                setHasFixedSize(false)
                layoutManager = LinearLayoutManager(context).apply {
                    orientation = LinearLayoutManager.VERTICAL
                }
                // Inside this apply block, adapter means RecyclerView.adapter, so this installs
                // the concat adapter with its footer, not the bare feed adapter.
                adapter = concatAdapter
                addOnScrollListener(preloader)
            }

            adapter.setClickListener(object : RecipesFeedAdapter.RecipeClickListener {
                override fun onRecipeClick(recipe: Recipe?) {
                    // A null recipe retries loading instead of navigating.
                    if (recipe == null) adapter.retry()
                    else findNavController().navigateSafely(
                        FeedDirections.actionNavigateToRecipeDetails(recipe)
                    )
                }

                override fun onRecipeImageBound(imageView: ImageView) =
                    preloadSizeProvider.setView(imageView)
            })


            adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
                override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                    super.onItemRangeInserted(positionStart, itemCount)
                    // Only a swipe refresh jumps the list to the top, so the refreshed items are
                    // shown from their start.
                    if (binding.swipeRefreshLayout.isRefreshing) {
                        scrollToTop()
                        callback.resetSearchState()
                    }
                }
            })

            viewLifecycleOwner.lifecycleScope.launch {
                adapter.loadStateFlow.collectLatest {
                    // Example: a first load goes Loading with swipe disabled, so the centre
                    // progress shows, then NotLoading enables swipe. A later swipe is Loading with
                    // swipe enabled, so only the swipe spinner shows. On Error, swipe is disabled
                    // and the reload layout shows; tapping it loads with the centre progress
                    // again.
                    when (it.refresh) {
                        is LoadState.NotLoading -> {
                            binding.swipeRefreshLayout.isRefreshing = false
                            binding.swipeRefreshLayout.isEnabled = true
                            binding.reloadLayout.visibility = View.GONE
                            binding.loadingProgress.visibility = View.GONE
                        }
                        is LoadState.Loading -> {
                            if (!binding.swipeRefreshLayout.isEnabled) {
                                binding.loadingProgress.visibility = View.VISIBLE
                            }
                            binding.reloadLayout.visibility = View.GONE
                        }
                        is LoadState.Error -> {
                            binding.swipeRefreshLayout.isRefreshing = false
                            binding.swipeRefreshLayout.isEnabled = false
                            binding.reloadLayout.visibility = View.VISIBLE
                            binding.loadingProgress.visibility = View.GONE
                            callback.resetSearchState()
                        }
                    }
                }
            }
        }
    }

    private fun setupViewModel() {
        // collectLatest cancels an unfinished submitData when new PagingData arrives, and the view
        // scope stops collection when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
            viewModel.pagingData.collectLatest { pagingData ->
                adapter.submitData(pagingData)
            }
        }
    }

    private fun setupListeners() {
        binding.reloadLayout.setOnClickListener { adapter.refresh() }
    }

    //---------- Initializations----------


    fun scrollToTop() {
        // Uses a safe call, so calling this when no view exists does nothing.
        _binding?.recipesRecyclerView?.scrollToPosition(0)
    }

    override fun onRefresh() {
        // The refresh runs while swipe is enabled, so the Loading branch keeps the centre progress
        // hidden.
        adapter.refresh()
    }

    /**
     * Must be implemented by the hosting activity; onAttach rejects any other context.
     */
    interface OnRecipesFeedFragmentListener {
        fun resetSearchState()
    }

    companion object
}
