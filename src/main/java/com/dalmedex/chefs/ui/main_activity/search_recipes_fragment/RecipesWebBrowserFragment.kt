/*
 * Shows a web page inside the app and lets the user turn the page on display into a recipe. Page
 * state is saved to a bundle when the view is destroyed and restored when it is rebuilt. Back
 * presses move through the page history before leaving the screen, and each finished page load
 * updates the host's navigation icon. The convert button runs the launch-strategy use case off the
 * main thread. It then either opens the recipe details for the validated recipe or shows a toast
 * that depends on the error type.
 */
package com.dalmedex.chefs.ui.main_activity.search_recipes_fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.addCallback
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.core.navigateSafely
import app.di.ServiceLocator
import app.query.RecipeErrorType
import app.query.RecipeLimits
import app.ui.ToastHelper
import app.ui.binding.FragmentRecipesWebBrowserBinding
import app.ui.navigation.RecipesNavigationDirections
import app.ui.navigation.RecipesWebBrowserFragmentArgs
import com.dalmedex.chefs.R
import com.dalmedex.chefs.model.launch_strategy.WebsiteUrl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** A web page, which can be made a recipe (destination web_browser_fragment, arg url). */
class RecipesWebBrowserFragment : Fragment() {

    interface OnRecipesWebBrowserListener {
        fun setNavigationIconRes(resId: Int)
    }

    private val args by navArgs<RecipesWebBrowserFragmentArgs>()
    private var binding: FragmentRecipesWebBrowserBinding? = null
    // The page and its history while the screen is behind another, such as the recipe made of it.
    private val pageState = Bundle()
    /**
     * Set to the host activity in onAttach.
     */
    private lateinit var callback: OnRecipesWebBrowserListener

    override fun onAttach(context: Context) {
        super.onAttach(context)
        callback = context as? OnRecipesWebBrowserListener
            ?: throw RuntimeException("$context must implement OnRecipesWebBrowserListener")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FragmentRecipesWebBrowserBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val webView = checkNotNull(binding).webView
        // Links open inside this screen; back shows a close icon until the page has history.
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String?) = updateNavigationIcon()
        }
        // restoreState returns null when the bundle holds no saved state, so only the first view
        // loads the url from the args.
        if (webView.restoreState(pageState) == null) webView.loadUrl(args.url)

        // Back goes back inside the page first, then leaves the screen.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            if (webView.canGoBack()) webView.goBack()
            else {
                // The callback disables itself before re-dispatching; otherwise it would catch the
                // same back press again.
                isEnabled = false
                requireActivity().onBackPressedDispatcher.onBackPressed()
            }
        }
        // Uses the url from the args while the WebView has no url of its own.
        checkNotNull(binding).convertButton.setOnClickListener { convertPage(webView.url ?: args.url) }
    }

    override fun onDestroyView() {
        // Saves the page before the binding is cleared, because afterwards the WebView can no
        // longer be reached.
        binding?.webView?.saveState(pageState)
        super.onDestroyView()
        binding = null
    }

    private fun updateNavigationIcon() {
        // Returns without doing anything if the view is already gone when a page finishes loading.
        val canGoBack = binding?.webView?.canGoBack() ?: return
        callback.setNavigationIconRes(if (canGoBack) R.drawable.ic_back_arrow else R.drawable.ic_clear)
    }

    /** Reads the page as a recipe and opens it, or tells why it can't be read. */
    private fun convertPage(url: String) {
        val getLaunchStrategy = ServiceLocator.getLaunchStrategyUseCase(requireContext())
        // The overlay stays visible until a result arrives.
        checkNotNull(binding).progressOverlay.visibility = View.VISIBLE
        viewLifecycleOwner.lifecycleScope.launch {
            val result = withContext(Dispatchers.IO) { getLaunchStrategy.getLaunchStrategy(WebsiteUrl(url)) }
            // The binding is read again after the suspension, because the view may have been
            // destroyed meanwhile.
            binding?.progressOverlay?.visibility = View.GONE
            val recipe = result.recipe
            // A recipe is opened only when there is no error and a recipe is present.
            if (result.error == null && recipe != null) {
                val limits = RecipeLimits.fromArray(resources.getIntArray(R.array.recipe_limits))
                navigateSafely(
                    navController = findNavController(),
                    direction = RecipesNavigationDirections.toRecipeDetails(recipe.validateRecipe(limits), true)
                )
            } else {
                // Any error not listed here, and a null error that comes with no recipe, falls to
                // the general toast.
                val message = when (result.error) {
                    RecipeErrorType.NO_INTERNET_CONNECTION_EXCEPTION -> R.string.toast_web_recipe_no_internet
                    RecipeErrorType.SITE_NOT_SUPPORTED -> R.string.toast_web_recipe_not_supported
                    RecipeErrorType.EMPTY_RECIPE -> R.string.toast_web_recipe_empty
                    else -> R.string.toast_web_recipe_error
                }
                ToastHelper.makeDarkToast(context, layoutInflater, getString(message)).show()
            }
        }
    }
}
