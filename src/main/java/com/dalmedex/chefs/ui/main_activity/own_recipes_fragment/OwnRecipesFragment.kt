/*
 * Shows the user's own recipes in a paged list, with multi-select deletion and sharing through a
 * contextual action mode, a search field in the options menu and a side drawer of tag chips. The
 * host activity must implement OnOwnRecipesFragmentListener, and the fragment routes drawer button
 * state, keyboard hiding and search resets through it. The view model is scoped to the activity,
 * so its query, recipes, share link and error outlive this fragment's view. The fragment observes
 * them and clears the share link and the error once handled. When a recipe is opened, pendingQuery
 * carries an open search query across the navigation, and onCreateOptionsMenu replays it.
 */
package com.dalmedex.chefs.ui.main_activity.own_recipes_fragment

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.InsetDrawable
import android.content.res.TypedArray
import android.os.Bundle
import android.os.IBinder
import android.view.ActionMode
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Toast
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.widget.SearchView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.dalmedex.chefs.R
import com.dalmedex.chefs.model.recipes.Recipe
import com.google.android.material.button.MaterialButton
import app.core.ViewUtils
import app.exceptions.EmptyRecipeException
import app.exceptions.NoInternetConnectionException
import app.exceptions.TimeoutException
import app.ownrecipes.OwnRecipesAdapter
import app.ownrecipes.OwnRecipesFragmentDirections
import app.ownrecipes.OwnRecipesViewModel
import app.ownrecipes.OwnRecipesViewModelFactory
import app.query.RecipeTags
import app.query.SearchCategoryTileModel
import app.sharing.ShareHelper
import app.ui.ListDividerDecoration
import app.ui.ToastHelper
import app.ui.binding.DialogSetTagsRecipeTagBinding
import app.ui.binding.FragmentOwnRecipesBinding
import kotlinx.coroutines.launch

/**
 * Acts as its own ActionMode.Callback, so the contextual bar started when a selection begins calls
 * back here for its menu and its clicks.
 */
class OwnRecipesFragment : Fragment(), ActionMode.Callback {

    /**
     * The contract the host activity has to fulfil; onAttach throws if the context does not
     * implement it.
     */
    interface OnOwnRecipesFragmentListener {
        fun setNavDrawerBtnVisibility(visibility: Int)
        fun setNavDrawerBtnChecked(isChecked: Boolean, dismissPopups: Boolean = true)
        fun setNavDrawerBtnOnCheckedChangeListener(listener: MaterialButton.OnCheckedChangeListener?, removePrevious: Boolean = false)
        fun hideKeyboard(windowToken: IBinder?)
        fun resetSearchState()
    }

    private lateinit var viewModel: OwnRecipesViewModel
    private lateinit var adapter: OwnRecipesAdapter

    /**
     * Assigned in onAttach, so it is already set in onCreateView, onViewCreated and the later
     * callbacks, up to onDestroyView and onDetach.
     */
    private lateinit var callback: OnOwnRecipesFragmentListener

    /**
     * Set to null in onDestroyView, so callbacks that can fire after that use binding?. while the
     * setup code uses binding!!.
     */
    private var binding: FragmentOwnRecipesBinding? = null
    /**
     * Non-null only while the contextual bar is shown; onDestroyActionMode sets it back to null.
     */
    private var actionMode: ActionMode? = null
    private var searchMenuItem: MenuItem? = null

    /**
     * Kept in a field so onDetach can hand the same listener back to the host with removePrevious
     * = true.
     */
    private var navDrawerCheckedListener: MaterialButton.OnCheckedChangeListener? = null
    // search query to restore after returning from a recipe
    private var pendingQuery: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        setHasOptionsMenu(true)
        binding = FragmentOwnRecipesBinding.inflate(inflater, container, false).apply {
            // Keyed on the activity, so the same view model instance survives recreation of this
            // fragment and its view.
            this@OwnRecipesFragment.viewModel = ViewModelProvider(
                requireActivity(),
                OwnRecipesViewModelFactory(requireActivity().applicationContext)
            ).get(OwnRecipesViewModel::class.java)

            // Lets data-binding expressions that read LiveData update only while the view
            // lifecycle is active.
            lifecycleOwner = viewLifecycleOwner
        }
        return binding!!.root
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnOwnRecipesFragmentListener) callback = context else throw RuntimeException(
            "$context must implement OnOwnRecipesFragmentListener"
        )
    }

    /**
     * setupRecyclerView must run before observeViewModel, because the observers submit paging data
     * to the lateinit adapter that it creates.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupRecyclerView()
        setupClickListeners()
        observeViewModel()
        setupDrawer()

        binding!!.recipesList.setAppBarLayoutProperty(binding!!.appBar)
        callback.resetSearchState()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.own_recipes_menu, menu)
        searchMenuItem = menu.findItem(R.id.search_own_recipes_list)

        searchMenuItem?.setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
            // Opening search unchecks the drawer button without dismissing popups (second argument
            // false) and lets the list scroll again.
            override fun onMenuItemActionExpand(menuItem: MenuItem): Boolean {
                callback.resetSearchState()
                callback.setNavDrawerBtnChecked(false, false)
                binding!!.recipesList.setScrollable(true)
                return true
            }

            override fun onMenuItemActionCollapse(menuItem: MenuItem): Boolean {
                binding?.recipesList?.resetScroll()
                // Collapsing normally clears the query. When onRecipeClick collapses the field,
                // pendingQuery is already set, so the query is kept for the restore after coming
                // back.
                if (pendingQuery == null) viewModel.clearSearchQuery()
                return true
            }
        })

        (searchMenuItem?.actionView as SearchView?)?.apply {
            imeOptions = EditorInfo.IME_ACTION_DONE
            setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                override fun onQueryTextSubmit(query: String?): Boolean {
                    if (query == null) return false
                    // While pendingQuery is set, the text written by the restore below does not
                    // reassign viewModel.query, which still holds the earlier query.
                    if (pendingQuery == null) viewModel.query = query
                    return false
                }

                override fun onQueryTextChange(newText: String?): Boolean {
                    if (newText == null) return false
                    if (pendingQuery == null) viewModel.query = newText
                    return false
                }
            })
        }
        // restore the query saved before navigating to a recipe
        pendingQuery?.let {
            // Restore order: expand the field, show it uncollapsed, drop focus so the keyboard
            // stays down, then set and submit the text. All of this runs while pendingQuery is
            // still non-null, so the listeners above skip the view-model writes until it is
            // cleared.
            searchMenuItem?.expandActionView()
            (searchMenuItem?.actionView as SearchView).apply {
                isIconified = false
                clearFocus()
                setQuery(it, true)
            }
            pendingQuery = null
        }

        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        // Search is offered only when the list has rows. This relies on onCreateOptionsMenu having
        // set searchMenuItem and on setupRecyclerView having created the adapter.
        searchMenuItem!!.isVisible = adapter.itemCount != 0
        super.onPrepareOptionsMenu(menu)
    }

    /**
     * When the menu goes away, any selection is ended and the drawer button is unchecked.
     */
    override fun onDestroyOptionsMenu() {
        resetSelection()
        callback.setNavDrawerBtnChecked(false)
        super.onDestroyOptionsMenu()
    }

    /**
     * Does nothing once the view is destroyed, because binding is then null.
     */
    fun scrollToTop() {
        binding?.recipesList?.scrollToPosition(0)
    }

    override fun onCreateActionMode(mode: ActionMode?, menu: Menu): Boolean {
        // Inflate a menu resource providing context menu items
        mode?.menuInflater?.inflate(R.menu.own_recipes_action_menu, menu)
        // A blank placeholder title; onSelectionCountChanged replaces it with the selection count.
        mode?.title = "     "
        return true
    }

    /**
     * Returns false because this method changes nothing; share visibility is set directly in
     * onSelectionCountChanged.
     */
    override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean {
        return false
    }

    override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean {
        when (item?.itemId) {
            // resetSelection passes adapter.selectedRecipes to deleteRecipes before clearSelection
            // runs.
            R.id.m_own_recipes_delete -> {
                resetSelection(delete = true)
                callback.resetSearchState()
            }

            R.id.m_own_recipes_list_share -> {
                // Only the first selected recipe is shared; the share item is visible only when
                // exactly one recipe is selected. If nothing is selected, the method returns
                // without ending the action mode.
                adapter.selectedRecipes.getOrNull(0)?.let {
                    viewModel.getShareRecipeLink(it)
                    resetSelection()
                } ?: return true
            }
        }
        return true
    }

    /**
     * Runs however the bar ends, including resetSelection's finish(), so the adapter selection is
     * cleared on every exit path.
     */
    override fun onDestroyActionMode(actionMode: ActionMode?) {
        adapter.clearSelection()
        this.actionMode = null
    }

    override fun onDestroyView() {
        callback.resetSearchState()
        super.onDestroyView()
        binding = null
    }

    override fun onDetach() {
        callback.setNavDrawerBtnOnCheckedChangeListener(navDrawerCheckedListener, true)
        super.onDetach()
    }

    private fun observeViewModel() = viewModel.apply {
        // Each paging emission is submitted inside a coroutine on the view's lifecycle scope,
        // which is cancelled when the view is destroyed.
        recipes.observe(viewLifecycleOwner) { pagingData ->
            viewLifecycleOwner.lifecycleScope.launch { adapter.submitRecipes(pagingData) }
        }

        getShareLink().observe(viewLifecycleOwner) { shareBundle ->
            if (shareBundle == null) return@observe

            // Cleared before sharing, so a later observer of the activity-scoped LiveData gets
            // null and returns early instead of sharing again.
            viewModel.clearShareLink()
            // A prebuilt dark toast with the general error text is handed over for ShareHelper to
            // use.
            ShareHelper.share(
                requireContext(), shareBundle, ToastHelper.makeDarkToast(
                    context, layoutInflater, resources.getString(R.string.toast_general_error), Toast.LENGTH_SHORT
                )
            )
        }

        getError().observe(viewLifecycleOwner) { error ->
            if (error == null) return@observe
            // Known exception types get their own message; any other error falls back to the
            // general error text.
            val message = when (error) {
                is NoInternetConnectionException -> resources.getString(R.string.no_internet_connection_exception)
                is EmptyRecipeException -> resources.getString(R.string.recipe_empty_exception)
                is TimeoutException -> resources.getString(R.string.timeout_exception)
                else -> resources.getString(R.string.toast_general_error)
            }

            val toast = ToastHelper.makeDarkToast(context, layoutInflater, message, Toast.LENGTH_SHORT)
            toast.show()
            // Cleared after the toast so the same error is not shown again when the LiveData is
            // observed anew.
            viewModel.clearError()
        }
    }

    private fun setupClickListeners() = binding!!.apply {
        addRecipeButton.setOnClickListener {
            ViewUtils.navigateSafely(
                this@OwnRecipesFragment.findNavController(), OwnRecipesFragmentDirections.navigateToAddRecipe()
            )
        }
        inspireButton.setOnClickListener {
            ViewUtils.navigateSafely(
                this@OwnRecipesFragment.findNavController(), OwnRecipesFragmentDirections.navigateToRecipesFeed()
            )
        }
    }

    /**
     * The drawer is locked closed, so swipes never open it; only the nav drawer button listener
     * set up below opens or closes it.
     */
    private fun setupDrawer() {
        val drawerToggle =
            object : ActionBarDrawerToggle(
                requireActivity(),
                binding!!.drawerLayout,
                R.string.open_nav,
                R.string.close_nav
            ) {

                override fun onDrawerOpened(drawerView: View) {
                    callback.setNavDrawerBtnChecked(true)
                    callback.resetSearchState()
                    super.onDrawerOpened(drawerView)
                }

                override fun onDrawerClosed(drawerView: View) {
                    callback.setNavDrawerBtnChecked(false, false)
                    super.onDrawerClosed(drawerView)
                }

                override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
                    super.onDrawerSlide(drawerView, slideOffset)
                    // Shifts the content by the visible part of the drawer. For example, a
                    // slideOffset of 0.5 with a 300 px drawer moves the content 150 px. With the
                    // transparent scrim, that content stays uncovered.
                    val moveFactor = slideOffset * drawerView.width
                    binding!!.coordinatorLayout.translationX = moveFactor
                }
            }

        binding!!.drawerLayout.apply {
            addDrawerListener(drawerToggle)
            setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
            setScrimColor(Color.TRANSPARENT)
        }

        binding!!.tagsChipGroup.addTagChips(RecipeTags.getAllTags())

        // Uses binding?. because the host can toggle the button after this view has been
        // destroyed.
        navDrawerCheckedListener = MaterialButton.OnCheckedChangeListener { _, isChecked ->
            binding?.drawerLayout?.apply {
                if (isChecked) openDrawer(GravityCompat.START) else closeDrawer(GravityCompat.START)
            }
        }
        callback.setNavDrawerBtnOnCheckedChangeListener(navDrawerCheckedListener)
    }

    private fun setupRecyclerView() {

        adapter = OwnRecipesAdapter(requireContext()).apply {
            setSelectionListener(object : OwnRecipesAdapter.SelectionListener {
                override fun onSelectionStarted() {
                    // Hides the keyboard before the contextual bar appears.
                    callback.hideKeyboard(view?.windowToken)
                    actionMode = requireActivity().startActionMode(this@OwnRecipesFragment)
                }

                override fun onSelectionCountChanged(selectionCount: Int) {
                    if (selectionCount == 0) {
                        // Deselecting the last item ends the action mode.
                        resetSelection(); return
                    }
                    // For example, with two items selected the share item is hidden and the title
                    // reads "2"; with one item selected, share is shown.
                    actionMode?.menu?.findItem(R.id.m_own_recipes_list_share)?.isVisible = selectionCount == 1
                    actionMode?.title = selectionCount.toString()
                }

                override fun onRecipeClick(recipe: Recipe) {
                    // Saves the text only if search is open; the collapse below then keeps the
                    // view-model query because pendingQuery is set.
                    pendingQuery = if (searchMenuItem?.isActionViewExpanded == true) {
                        (searchMenuItem?.actionView as SearchView?)?.query.toString()
                    } else null
                    searchMenuItem?.collapseActionView()
                    ViewUtils.navigateSafely(
                        this@OwnRecipesFragment.findNavController(),
                        OwnRecipesFragmentDirections.navigateToRecipeDetails(recipe)
                    )
                }
            })

            addLoadStateListener { loadState ->
                if (ViewUtils.isNotLoading(loadState) && viewModel.recipes.value != null && !viewModel.hasSearchQuery()) {
                    setSelectionMode(itemCount)
                    binding!!.setVariable(3, itemCount == 0)
                }
            }
        }

        // list divider inset by the item margin
        val itemDecoration = ListDividerDecoration(requireContext())
        // Reads the theme's list divider drawable; the TypedArray is recycled as soon as the
        // drawable is taken.
        val attrs = intArrayOf(android.R.attr.listDivider)
        val styledAttributes: TypedArray = requireContext().obtainStyledAttributes(attrs)
        val divider: Drawable? = styledAttributes.getDrawable(0)
        val inset = resources.getDimensionPixelSize(R.dimen.margin_item_decoration_recipes_list)
        styledAttributes.recycle()
        // Insets the divider on the left side only, by the item-decoration margin.
        itemDecoration.setDrawable(InsetDrawable(divider, inset, 0, 0, 0))

        // setup the recycler view
        binding!!.recipesList.apply layout@{
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(this@layout.context).apply {
                this.orientation = LinearLayoutManager.VERTICAL
            }
            adapter = this@OwnRecipesFragment.adapter

            addItemDecoration(itemDecoration)
            // touching the list hides the keyboard
            setOnTouchListener { _, _ ->
                callback.hideKeyboard(windowToken)
                // Runs on every touch event, so any touch on the list hides the keyboard.
                performClick()
            }
        }
    }

    /**
     * While search is open and has results, nothing changes. When the count is 0 with search open,
     * search is collapsed and then handled as an empty list: search is hidden, scrolling is locked
     * and the drawer button is made invisible.
     */
    private fun setSelectionMode(itemCount: Int) {
        if (searchMenuItem?.isActionViewExpanded == true) {
            if (itemCount != 0) return
            searchMenuItem?.collapseActionView()
        }
        // hide search and lock scrolling while the list is empty
        if (itemCount == 0) {
            searchMenuItem?.isVisible =  false
            binding!!.recipesList.setScrollable(false)
            callback.setNavDrawerBtnVisibility(View.INVISIBLE)
        } else {
            binding!!.recipesList.resetScroll()
            searchMenuItem?.isVisible =  true
            callback.setNavDrawerBtnVisibility(View.VISIBLE)
        }
    }

    /**
     * finish() triggers onDestroyActionMode, which clears the adapter selection a second time and
     * resets actionMode.
     */
    private fun resetSelection(delete: Boolean = false) {
        if (delete) viewModel.deleteRecipes(adapter.selectedRecipes)
        adapter.clearSelection()
        actionMode?.finish()
    }

    // private helpers
    private fun ViewGroup.addTagChips(tags: Map<String, SearchCategoryTileModel>) {
        tags.forEach { (tag, tile) ->
            DialogSetTagsRecipeTagBinding.inflate(layoutInflater).apply {
                root.setRecipeTag(tag)
                root.text = requireContext().resources.getString(tile.textId)
                this@addTagChips.addView(root)
            }
        }
    }
}
