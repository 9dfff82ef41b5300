/*
 * Shows a paged list of one user's recipes, chosen by the userId and username nav args, and lets
 * the user share a link to that user. onAttach requires the host to implement
 * UserRecipesFragmentListener. onViewCreated builds the view model, reports the username as the
 * title, sets up the list, then starts observing. That order matters: the observers use
 * recipesAdapter, which is lateinit and only assigned in setupRecyclerView. The share menu item
 * asks the view model for a link, and the result comes back through shareUserLinkResult into
 * handleShareLinkResult.
 */
package com.dalmedex.chefs.ui.main_activity.user_recipes_fragment

import android.content.Context
import android.graphics.drawable.InsetDrawable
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
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.dalmedex.chefs.R
import app.core.Result
import app.core.navigateSafely
import app.core.withHeaderFooter
import app.sharing.ShareHelper
import app.ui.ListDividerDecoration
import app.ui.ToastHelper
import app.ui.binding.FragmentUserRecipesBinding
import app.userrecipes.RecipeListAdapter
import app.userrecipes.RecipeLoadStateAdapter
import app.userrecipes.UserRecipesFragmentArgs
import app.userrecipes.UserRecipesFragmentDirections
import app.userrecipes.UserRecipesViewModel
import app.userrecipes.UserRecipesViewModelFactory
import com.dalmedex.chefs.model.recipes.Recipe
import com.dalmedex.chefs.util.SafeLinearLayoutManager
import com.dalmedex.chefs.model.network.ShareRecipeBundle
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class UserRecipesFragment : Fragment() {

    interface UserRecipesFragmentListener {
        fun showTitle(title: String?)
    }


    private val args: UserRecipesFragmentArgs by navArgs()

    /**
     * Set in onCreateView and cleared in onDestroyView, so the non-null assertions hold only while
     * the view exists.
     */
    private var binding: FragmentUserRecipesBinding? = null
    private lateinit var viewModel: UserRecipesViewModel
    private lateinit var recipesAdapter: RecipeListAdapter
    /**
     * Assigned in onAttach from the host context.
     */
    private lateinit var callback: UserRecipesFragmentListener


    private fun setupRecyclerView() {
        recipesAdapter = RecipeListAdapter()
        recipesAdapter.setClickListener(object : RecipeListAdapter.OnRecipeClickListener {
            override fun onRecipeClick(recipe: Recipe?) {
                // A null recipe is ignored and causes no navigation.
                if (recipe == null) return
                findNavController().navigateSafely(
                    directions = UserRecipesFragmentDirections.actionToRecipe(recipe)
                )
            }
        })

        val dividerItemDecoration = ListDividerDecoration(
            requireContext()
        )
        // Reads the theme's listDivider drawable and insets it on the left by the list margin
        // dimension. The styled attribute array is recycled once the drawable has been taken from
        // it.
        with(dividerItemDecoration) {
            val attrs = intArrayOf(android.R.attr.listDivider)
            val styledAttributes = requireContext().obtainStyledAttributes(attrs)
            val dividerDrawable = styledAttributes.getDrawable(0)
            val size = resources
                .getDimensionPixelSize(R.dimen.margin_item_decoration_recipes_list)
            val inset = InsetDrawable(dividerDrawable, size, 0, 0, 0)
            setDrawable(inset)
            styledAttributes.recycle()
        }

        // The header and footer adapters show load state, and both retry callbacks ask the paging
        // adapter to retry.
        val headerAdapter = RecipeLoadStateAdapter{recipesAdapter.retry() }
        val footerAdapter = RecipeLoadStateAdapter{recipesAdapter.retry() }
        val concatAdapter = recipesAdapter.withHeaderFooter(
            header = headerAdapter,
            footer = footerAdapter
        )

        binding!!.recipesRecycler
            .also {
                it.layoutManager = SafeLinearLayoutManager(it.context)
                it.adapter = concatAdapter
                it.addItemDecoration(dividerItemDecoration)
            }
    }

    private fun observeViewModel() {
        // Collection is tied to the view lifecycle and stops when the view is destroyed.
        // collectLatest cancels an unfinished submitData when a newer PagingData arrives.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.recipesFlow.collectLatest { recipes ->
                recipesAdapter.submitData(recipes)
            }
        }
        // The observer uses the view lifecycle owner, so it is removed along with the view.
        viewModel.shareUserLinkResult.observe(
            viewLifecycleOwner, {
                handleShareLinkResult(it)
            }
        )
    }

    private fun handleShareLinkResult(result: Result<ShareRecipeBundle>?) {
        // The stored result is cleared on every delivery, including a null one. A null result
        // returns before any toast or share is attempted.
        viewModel.resetShareLink()
        if (result == null) return

        // The toast is built before the result is checked. It is handed to shareWithTitle on
        // success and shown directly for every non-Success result.
        val toast = ToastHelper.makeDarkToast(
            context,
            layoutInflater,
            resources.getString(R.string.toast_general_error),
            Toast.LENGTH_SHORT
        )

        when (result) {
            is Result.Success -> {
                ShareHelper.shareWithTitle(
                    requireContext(),
                    result.data,
                    toast
                )
            }
            else -> { toast.show() }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // A host that does not implement the interface fails here with a RuntimeException that
            // names the context.
            callback = context as UserRecipesFragmentListener
        } catch (e: ClassCastException) {
            throw RuntimeException(
                "$context must implement UserRecipesFragmentListener"
            )
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.user_recipes_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Without this call, onCreateOptionsMenu would not be invoked and the share item would not
        // appear.
        setHasOptionsMenu(true)
        binding = FragmentUserRecipesBinding.inflate(
            inflater,
            container,
            false
        )
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.m_user_recipes_share -> {
                viewModel.fetchShareUserLink(args.username)
            }
        }
        // Returns true for every item id, including ids that match no branch.
        return true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val factory = UserRecipesViewModelFactory(
            requireActivity().applicationContext,
            args.userId
        )
        // Using the fragment's own viewModelStore scopes the view model to this fragment. The
        // factory passes the application context and userId.
        viewModel = ViewModelProvider(
            viewModelStore,
            factory
        )[UserRecipesViewModel::class.java]
        notifyCallback()
        setupRecyclerView()
        observeViewModel()
    }

    private fun notifyCallback() {
        callback.showTitle(args.username)
    }
}
