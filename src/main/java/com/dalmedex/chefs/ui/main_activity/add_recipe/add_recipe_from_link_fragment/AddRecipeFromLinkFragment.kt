/*
 * Turns a web address into a recipe. Text typed in, pasted from the clipboard or shared to the app
 * is cut down to the first web address it contains and sent to a view model scoped to this
 * fragment. The view model's isLoading drives the progress bar and disables the convert button.
 * Its result is handled once and then cleared. A found recipe opens the editor as a new recipe,
 * replacing this screen; a failure maps its error type to a message. A banner ad is created with
 * the view, attached and loaded in onViewCreated, and dismissed in onDestroyView.
 */
package com.dalmedex.chefs.ui.main_activity.add_recipe.add_recipe_from_link_fragment

import ads.BannerAd
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.os.IBinder
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.BundleCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.navOptions
import app.query.RecipeErrorType
import app.recipe.details.RecipeDetailsDirections
import app.query.RecipeLinkResult
import app.ui.binding.FragmentAddRecipeFromLinkBinding
import com.dalmedex.chefs.R
import com.dalmedex.chefs.model.launch_strategy.WebsiteUrl

/** Makes a recipe of a web page (destination add_recipe_from_link_fragment, arg websiteUrl). */
class AddRecipeFromLinkFragment : Fragment() {

    /**
     * Implemented by the host activity; this fragment only asks it to show or hide the keyboard.
     */
    interface Listener {
        fun showSoftKeyboard(view: View)
        fun hideKeyboard(windowToken: IBinder?)
    }

    private lateinit var listener: Listener
    private var binding: FragmentAddRecipeFromLinkBinding? = null
    private val getBinding get() = binding!!
    /**
     * Scoped to this fragment alone, so a result survives recreation but not leaving the screen.
     */
    private lateinit var viewModel: AddRecipeFromLinkViewModel
    /**
     * A new ad is created for every view.
     */
    private lateinit var adView: BannerAd

    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = context as? Listener
            ?: throw RuntimeException("$context must implement ${Listener::class.java.simpleName}")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentAddRecipeFromLinkBinding.inflate(inflater, container, false)
        viewModel = ViewModelProvider(this, AddRecipeFromLinkViewModelFactory(requireContext().applicationContext))
            .get(AddRecipeFromLinkViewModel::class.java)
        adView = BannerAd.create(requireContext(), resources.getString(R.string.ad_unit_edit_recipe_from_image))
        return getBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Emptied first, so the container holds only the current ad; if the ad has no view,
        // nothing is attached but load still runs.
        getBinding.adContainer.removeAllViews()
        adView.view?.let { getBinding.adContainer.addView(it) }
        adView.load()

        getBinding.clipboardIv.setOnClickListener {
            val clipboard = requireContext().getSystemService(ClipboardManager::class.java)
            // Only the first clip item is used; with no clip or no text, the field is left as it
            // is.
            clipboard.primaryClip?.getItemAt(0)?.coerceToText(requireContext())?.let { getBinding.linkEt.setText(it) }
        }
        getBinding.convertBtn.setOnClickListener { convert(getBinding.linkEt.text.toString()) }

        viewModel.isLoading.observe(viewLifecycleOwner) { loading ->
            getBinding.progressBar.visibility = if (loading) View.VISIBLE else View.GONE
            // Disabling the button while loading keeps a second request from starting.
            getBinding.convertBtn.isEnabled = !loading
        }
        // Null values, set by clearResult, are skipped.
        viewModel.result.observe(viewLifecycleOwner) { it?.let(::showResult) }

        // A link shared to the app is read at once, the first time the screen opens.
        val sharedUrl = arguments?.let { BundleCompat.getParcelable(it, "websiteUrl", WebsiteUrl::class.java) }
        // After recreation the shared link is not converted again; the pending result stays in the
        // view model.
        if (sharedUrl != null && savedInstanceState == null) {
            getBinding.linkEt.setText(sharedUrl.url)
            convert(sharedUrl.url)
        } else if (sharedUrl == null) {
            listener.showSoftKeyboard(getBinding.linkEt)
        }
    }

    /** The first web address in the text is read; with none, the error says so. */
    private fun convert(text: String) {
        listener.hideKeyboard(getBinding.linkEt.windowToken)
        // WEB_URL matches addresses with or without a scheme, anywhere in the text; only the
        // matched part is sent.
        val matcher = Patterns.WEB_URL.matcher(text)
        if (!matcher.find()) return showError(R.string.invalid_link)
        getBinding.errorTv.visibility = View.GONE
        viewModel.convert(WebsiteUrl(matcher.group()))
    }

    private fun showResult(result: RecipeLinkResult) {
        // Cleared before acting, so an observer added later does not handle the same result again.
        viewModel.clearResult()
        val recipe = result.recipe
        if (recipe == null) {
            return showError(
                when (result.error) {
                    RecipeErrorType.NO_INTERNET_CONNECTION_EXCEPTION -> R.string.no_internet_connection_exception
                    RecipeErrorType.EMPTY_RECIPE -> R.string.recipe_empty_exception
                    RecipeErrorType.SITE_NOT_SUPPORTED -> R.string.site_not_supported
                    else -> R.string.toast_general_error
                }
            )
        }
        // The recipe is opened as a new one in the editor, in place of this screen.
        NavHostFragment.findNavController(this).navigate(
            RecipeDetailsDirections.actionToEditRecipe(recipe, isNewRecipe = true),
            navOptions { popUpTo(R.id.add_recipe_from_link_fragment) { inclusive = true } }
        )
    }

    private fun showError(textId: Int) {
        // The message stays visible until the next successful match hides it.
        getBinding.errorTv.setText(textId)
        getBinding.errorTv.visibility = View.VISIBLE
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The ad is dismissed with each view, matching its creation in onCreateView.
        adView.dismiss()
        binding = null
    }
}
