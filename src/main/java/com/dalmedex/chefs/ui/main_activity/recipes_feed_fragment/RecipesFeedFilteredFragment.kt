/*
 * Shows a paged recipe feed filtered by a tag passed in navigation arguments. onCreateView builds
 * the view model from that tag filter. onViewCreated then wires the list, starts feeding paging
 * data into the adapter, and hooks up the retry and swipe-to-refresh controls. The adapter's
 * refresh load state decides whether the swipe indicator, the central progress bar or the reload
 * layout is shown. The hosting activity must implement the listener interface, which receives the
 * tag text as a title.
 */
package com.dalmedex.chefs.ui.main_activity.recipes_feed_fragment

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.bumptech.glide.integration.recyclerview.RecyclerViewPreloader
import com.bumptech.glide.util.ViewPreloadSizeProvider
import com.dalmedex.chefs.model.recipes.Recipe
import app.ui.binding.FragmentRecipesFeedBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import app.recipes.feed.RecipesLoadStateAdapter
import app.recipes.feed.RecipeDetailsDirections
import app.recipes.feed.RecipesFeedAdapter
import app.recipes.feed.RecipesFeedFilteredFragmentArgs
import app.recipes.feed.RecipesFeedViewModel
import app.recipes.feed.RecipesFeedViewModelFactory
import app.core.navigateSafely

class RecipesFeedFilteredFragment : Fragment(), SwipeRefreshLayout.OnRefreshListener {
    private var binding: FragmentRecipesFeedBinding? = null
    /**
     * Throws if used before onCreateView or after onDestroyView; scrollToTop reads the nullable
     * field instead.
     */
    private val requireBinding get() = binding!!
    private val args: RecipesFeedFilteredFragmentArgs by navArgs()
    private lateinit var adapter: RecipesFeedAdapter
    private lateinit var viewModel: RecipesFeedViewModel
    private lateinit var callback: OnRecipesFeedFilteredFragmentListener

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Fails at attach time, so callback is set before onViewCreated calls showTitle.
        callback = context as? OnRecipesFeedFilteredFragmentListener
            ?: throw RuntimeException("$context must implement OnRecipesFeedFilteredFragmentListener")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentRecipesFeedBinding.inflate(inflater, container, false)
        val appContext = requireActivity().applicationContext
        val viewModelFactory = RecipesFeedViewModelFactory(appContext, args.tagFilter)
        // The fragment's own store keeps the view model across view recreation; the factory, and
        // so the tag filter, is used only when no instance exists yet.
        viewModel = ViewModelProvider(viewModelStore, viewModelFactory)[RecipesFeedViewModel::class.java]
        requireBinding.viewModel = viewModel
        requireBinding.lifecycleOwner = viewLifecycleOwner
        return requireBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops view references once the view is gone; any later requireBinding access throws.
        binding = null
    }

    /**
     * setupRecyclerView must run first because it initializes adapter, which the other setup steps
     * and collectors use.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupRecyclerView()
        setupViewModel()
        setupClickListeners()
        setupSwipeRefresh()
        callback.showTitle(args.tagText)
    }

    private fun setupSwipeRefresh() {
        // Stays disabled until the first refresh reaches NotLoading, so the first load shows the
        // central progress bar instead.
        requireBinding.swipeRefreshLayout.isEnabled = false
        requireBinding.swipeRefreshLayout.setOnRefreshListener(this)
    }

    private fun setupRecyclerView() {
        val context = requireContext()
        adapter = RecipesFeedAdapter(context)
        val preloadSizeProvider = ViewPreloadSizeProvider<Uri>()
        // Preloads images for up to 5 items ahead of the scroll position, sized from the image
        // view passed in onRecipeImageBound.
        val recipeImageLoader = RecyclerViewPreloader(
            this,
            adapter,
            preloadSizeProvider,
            5
        )
        // The footer reflects append load state; its retry repeats only failed page loads, unlike
        // refresh.
        val concatAdapter = adapter.withLoadStateFooter(RecipesLoadStateAdapter { adapter.retry() })
        requireBinding.recipesRecyclerView.run {
            setHasFixedSize(false)
            layoutManager = LinearLayoutManager(this.context).apply { orientation = LinearLayoutManager.VERTICAL }
            adapter = concatAdapter
            addOnScrollListener(recipeImageLoader)
        }
        val recipeClickListener = object : RecipesFeedAdapter.RecipeClickListener {
            override fun onRecipeClick(recipe: Recipe?) {
                // A null recipe triggers a retry of failed loads instead of navigation.
                if (recipe == null) {
                    adapter.retry()
                } else {
                    val action = RecipeDetailsDirections.actionNavigateToRecipeDetails(recipe)
                    findNavController().navigateSafely(action)
                }
            }

            override fun onRecipeImageBound(imageView: ImageView) {
                preloadSizeProvider.setView(imageView)
            }
        }
        adapter.setClickListener(recipeClickListener)
        // Registered on the paging adapter, so only its item changes are observed, not the
        // footer's.
        adapter.registerAdapterDataObserver(dataChangeListener)
        viewLifecycleOwner.lifecycleScope.launch {
            adapter.loadStateFlow.collectLatest(::handleLoadStates)
        }
    }

    /**
     * Only the refresh state is handled; append errors are left to the footer. For example, on the
     * first load, swipe is disabled, so Loading shows the progress bar. Reaching NotLoading then
     * enables swipe, so on a later pull-to-refresh the Loading state leaves the spinner to the
     * SwipeRefreshLayout.
     */
    private fun handleLoadStates(loadStates: CombinedLoadStates) = when (val loadState = loadStates.refresh) {
        is LoadState.NotLoading -> {
            requireBinding.swipeRefreshLayout.isRefreshing = false
            requireBinding.swipeRefreshLayout.isEnabled = true
            requireBinding.reloadLayout.visibility = View.GONE
            requireBinding.loadingProgress.visibility = View.GONE
        }
        is LoadState.Error -> {
            requireBinding.swipeRefreshLayout.isRefreshing = false
            // Disabling swipe means the next Loading, after the user taps reload, shows the
            // central progress bar.
            requireBinding.swipeRefreshLayout.isEnabled = false
            requireBinding.reloadLayout.visibility = View.VISIBLE
            requireBinding.loadingProgress.visibility = View.GONE
        }
        is LoadState.Loading -> {
            if (requireBinding.swipeRefreshLayout.isEnabled) {
                // elements are managed by SwipeRefreshLayout
            } else {
                requireBinding.loadingProgress.visibility = View.VISIBLE
            }
            requireBinding.reloadLayout.visibility = View.GONE
        }
    }

    private fun setupViewModel() {
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
            // collectLatest cancels a pending submitData when a newer PagingData arrives;
            // collection stops with the view lifecycle.
            viewModel.pagingData.collectLatest {
                adapter.submitData(it)
            }
        }
    }

    private fun setupClickListeners() {
        requireBinding.reloadLayout.setOnClickListener(::onRetryClicked)
    }

    private fun onRetryClicked(view: View) {
        // Refresh reloads from the start, unlike retry, which repeats only the failed load.
        adapter.refresh()
    }

    private val dataChangeListener = object : RecyclerView.AdapterDataObserver() {
        override fun onItemRangeInserted(
            positionStart: Int,
            itemCount: Int
        ) {
            super.onItemRangeInserted(positionStart, itemCount)
            // Scrolls to the top only for inserts made while a pull-to-refresh is in progress, so
            // the new first page is visible.
            if (requireBinding.swipeRefreshLayout.isRefreshing) {
                scrollToTop()
            }
        }
    }

    fun scrollToTop() {
        // Does nothing once the view has been destroyed.
        binding?.recipesRecyclerView?.scrollToPosition(0)
    }

    /**
     * Called by SwipeRefreshLayout because setupSwipeRefresh registered this fragment as its
     * listener.
     */
    override fun onRefresh() {
        adapter.refresh()
    }

    interface OnRecipesFeedFilteredFragmentListener {
        fun showTitle(title: String?)
    }

    companion object
}
