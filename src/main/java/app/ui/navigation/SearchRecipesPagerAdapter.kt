/*
 * Drives a two-page pager of search results: page 0 lists app recipes and page 1 lists web
 * recipes, each in a RecyclerView fed by its own paging adapter with load-state header and footer
 * rows. Data submitted before a page's binding exists is held and replayed when instantiateItem
 * inflates that page. saveState writes each list's scroll state into a Bundle, restoreState reads
 * it back, and instantiateItem applies it to the list's new layout manager. A shared refreshing
 * flag, set by resetPages and cleared by every submit, keeps the no-results view hidden while a
 * new search starts.
 */
package app.ui.navigation

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.os.IBinder
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.paging.PagingData
import androidx.viewpager.widget.PagerAdapter
import app.core.isNotLoading
import app.core.withHeaderFooter
import app.query.WebRecipe
import app.ui.ListDividerDecoration
import app.ui.binding.SearchAppRecipesTabBinding
import app.ui.binding.SearchWebRecipesTabBinding
import com.dalmedex.chefs.R
import com.dalmedex.chefs.model.recipes.Recipe
import com.dalmedex.chefs.util.SafeLinearLayoutManager

/**
 * The constructor lifecycle is the one used when pending data is replayed during inflation; direct
 * submits use the lifecycle passed to each call.
 */
class SearchRecipesPagerAdapter(
    private val context: Context,
    private val lifecycle: Lifecycle,
) : PagerAdapter() {

    /**
     * Receives the window token of a list the user touched; View.getWindowToken gives null when
     * the view is not attached.
     */
    interface WindowTokenListener {
        fun onWindowTokenAvailable(token: IBinder?)
    }

    private var windowTokenListener: WindowTokenListener? = null

    // Saved instance state
    private var appRecipesTabState: Parcelable? = null
    /**
     * Both saved states are set only by restoreState and are never cleared afterwards, so each
     * later inflate of a page reapplies the same state.
     */
    private var webRecipesTabState: Parcelable? = null
    /**
     * Its size is the page count and entry i is the title of page i, while instantiateItem builds
     * pages only for positions 0 and 1.
     */
    private val tabNames = context.resources.getStringArray(R.array.f_search_recipes_tabs_names)
    /**
     * The adapters are created once and outlive the page views, so their data and load-state
     * listeners survive when the pager destroys and recreates a page.
     */
    private val appRecipesAdapter = RecipesAdapter()
    private val webRecipesAdapter = WebRecipesAdapter()

    /**
     * Each binding holds the most recently inflated page; isInitialized is true once the page has
     * been inflated at least once and stays true after destroyItem.
     */
    private lateinit var appRecipesTabLayoutBinding: SearchAppRecipesTabBinding
    private lateinit var webRecipesTabLayoutBinding: SearchWebRecipesTabBinding

    /**
     * Holds the latest data submitted before the matching page was inflated. instantiateItem
     * replays it once, when the binding exists; a reset drops it.
     */
    private var pendingAppRecipes: PagingData<Recipe>? = null
    private var pendingWebRecipes: PagingData<WebRecipe>? = null

    /**
     * Is data refreshing
     */
    private var refreshing = true

    /**
     * Empties both lists and drops pending data, and refreshing makes the no-results check false,
     * so an empty list during the reset shows no message.
     */
    fun resetPages(lifecycle: Lifecycle) {
        refreshing = true
        pendingAppRecipes = null
        pendingWebRecipes = null
        appRecipesAdapter.submitData(lifecycle, PagingData.empty())
        webRecipesAdapter.submitData(lifecycle, PagingData.empty())
    }

    /**
     * Clears refreshing even when the data is only stored; a second call before inflation replaces
     * the earlier pending data.
     */
    fun submitAppRecipes(lifecycle: Lifecycle, pagingData: PagingData<Recipe>) {
        refreshing = false
        if (!::appRecipesTabLayoutBinding.isInitialized) {
            pendingAppRecipes = pagingData
            return
        }
        appRecipesAdapter.submitData(lifecycle, pagingData)
    }

    /**
     * Same flow as submitAppRecipes, but for the web page's binding and adapter.
     */
    fun submitWebRecipes(lifecycle: Lifecycle, pagingData: PagingData<WebRecipe>) {
        refreshing = false
        if (!::webRecipesTabLayoutBinding.isInitialized) {
            pendingWebRecipes = pagingData
            return
        }
        webRecipesAdapter.submitData(lifecycle, pagingData)
    }

    /**
     * Returns the inflated root, which isViewFromObject compares against the pager's views; any
     * position other than 0 or 1 returns Unit and adds nothing.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any = when (position) {
        0 -> {
            // Read before the binding is assigned below; after that assignment this check would
            // always be false.
            val firstInflate = !::appRecipesTabLayoutBinding.isInitialized
            SearchAppRecipesTabBinding.inflate(
                LayoutInflater.from(context),
                container,
                false
            ).also { appRecipesTabLayoutBinding = it }.apply {
                // A fresh header and footer are made on every inflate, and both retry the same
                // long-lived adapter.
                val header = RecipesLoadStateAdapter { appRecipesAdapter.retry() }
                val footer = RecipesLoadStateAdapter { appRecipesAdapter.retry() }
                val concatAdapter = appRecipesAdapter.withHeaderFooter(header, footer)
                // The listener is added on the first inflate only. It reads the newest binding, so
                // it serves the page each time it is created again.
                if (firstInflate) appRecipesAdapter.addLoadStateListener { loadStates ->
                    val noResults = !refreshing && loadStates.isNotLoading()
                        && appRecipesAdapter.itemCount == 0
                    // Visible only when no reset is pending, loads are idle and the adapter holds
                    // zero items: refreshing false, idle, 0 items gives visible; 3 items gives
                    // hidden.
                    noResults.run { appRecipesTabLayoutBinding.noResultsBinding.root.isVisible = this }
                }
                recipesRecyclerView.run {
                    layoutManager =
                        SafeLinearLayoutManager(context).apply {
                            // The saved state goes onto the new layout manager before the adapter
                            // is attached, so the restored position applies once items arrive.
                            appRecipesTabState?.let { onRestoreInstanceState(it) }
                        }
                    adapter = concatAdapter
                    // The view was just inflated, so this decoration is added once per list
                    // instance.
                    addItemDecoration(ListDividerDecoration(this@SearchRecipesPagerAdapter.context))
                    // Each touch reports the window token, then the result of performClick decides
                    // whether the touch is consumed.
                    setOnTouchListener { view, event -> onAppTabTouch(view, event) }
                }
                // Needed because inflate was called with attachToRoot false.
                container.addView(root)
                // Submit data if there is pending data
                pendingAppRecipes?.let { pendingAppRecipes = null; submitAppRecipes(lifecycle, it) }
            }.root
        }

        // Mirrors page 0 with the web binding, adapter, saved state and touch handler.
        1 -> {
            val firstInflate = !::webRecipesTabLayoutBinding.isInitialized
            SearchWebRecipesTabBinding.inflate(
                LayoutInflater.from(context),
                container,
                false
            ).also { webRecipesTabLayoutBinding = it }.apply {
                val header = RecipesLoadStateAdapter { webRecipesAdapter.retry() }
                val footer = RecipesLoadStateAdapter { webRecipesAdapter.retry() }
                val concatAdapter = webRecipesAdapter.withHeaderFooter(header, footer)
                if (firstInflate) webRecipesAdapter.addLoadStateListener { loadStates ->
                    val noResults = !refreshing && loadStates.isNotLoading()
                        && webRecipesAdapter.itemCount == 0
                    noResults.run { webRecipesTabLayoutBinding.noResults.root.isVisible = this }
                }
                webRecipesList.run {
                    layoutManager = SafeLinearLayoutManager(context).apply {
                        webRecipesTabState?.let { onRestoreInstanceState(it) }
                    }
                    adapter = concatAdapter
                    addItemDecoration(ListDividerDecoration(this@SearchRecipesPagerAdapter.context))
                    setOnTouchListener { view, event -> onWebTabTouch(view, event) }
                }
                container.addView(root)
                // Cleared before the call, so submitWebRecipes sees the new binding and hands the
                // data straight to the adapter instead of storing it again.
                pendingWebRecipes?.let { pendingWebRecipes = null; submitWebRecipes(lifecycle, it) }
            }.root
        }

        else -> Unit
    }

    /**
     * Unpacks the Bundle written by saveState: both list states, plus the base state under
     * "superState". A non-Bundle state goes to super unchanged; if reading throws, both list
     * states become null and the original state object is passed on.
     */
    override fun restoreState(state: Parcelable?, loader: ClassLoader?) {
        var parentState = state
        try {
            if (state is Bundle) {
                val superState = state.getParcelable<Parcelable>("superState")
                this.appRecipesTabState = state.getParcelable("appRecipesTabState")
                this.webRecipesTabState = state.getParcelable("webRecipesTabState")
                parentState = superState
            }
        } catch (e: Exception) {
            this.appRecipesTabState = null
            this.webRecipesTabState = null
        }
        super.restoreState(parentState, loader)
    }

    /**
     * A page never inflated writes no key, so restoreState later reads null for it and that list
     * starts at the top.
     */
    override fun saveState(): Parcelable {
        val bundle = Bundle()
        bundle.putParcelable("superState", super.saveState())
        if (::appRecipesTabLayoutBinding.isInitialized) {
            appRecipesTabLayoutBinding.recipesRecyclerView.run {
                bundle.putParcelable("appRecipesTabState", this.layoutManager?.onSaveInstanceState())
            }
        }
        if (::webRecipesTabLayoutBinding.isInitialized) {
            webRecipesTabLayoutBinding.webRecipesList.run {
                bundle.putParcelable("webRecipesTabState", this.layoutManager?.onSaveInstanceState())
            }
        }
        return bundle
    }

    /**
     * Goes straight to the adapter, which exists before any page is inflated, so this can be
     * called early.
     */
    fun setAppRecipesListener(listener: RecipesAdapter.OnRecipeClickListener) {
        appRecipesAdapter.setClickListener(listener)
    }

    fun setWebRecipesListener(listener: WebRecipesAdapter.OnWebRecipeClickListener) {
        webRecipesAdapter.setOnItemClickListener(listener)
    }

    fun setWindowTokenListener(listener: WindowTokenListener?) {
        windowTokenListener = listener
    }

    /**
     * Both touch handlers behave the same; the event itself is not read.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun onAppTabTouch(view: View, event: MotionEvent): Boolean {
        windowTokenListener?.onWindowTokenAvailable(view.windowToken)
        return view.performClick()
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun onWebTabTouch(view: View, event: MotionEvent): Boolean {
        windowTokenListener?.onWindowTokenAvailable(view.windowToken)
        return view.performClick()
    }

    override fun getPageTitle(position: Int): CharSequence = tabNames[position]
    /**
     * Only the view is removed; the binding and adapter are kept, and a later instantiateItem
     * inflates a new view.
     */
    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) =
        container.removeView(obj as View)

    override fun getCount(): Int = tabNames.size
    /**
     * Pages are identified by their root views.
     */
    override fun isViewFromObject(view: View, obj: Any): Boolean = view == obj

}
