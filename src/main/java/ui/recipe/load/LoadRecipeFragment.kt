/*
 * Shows a loading layout while a view model fetches the recipe behind the recipeLink argument. On
 * success, this screen is replaced by the recipe's details. On failure, a toast is shown and the
 * screen goes back. The view model is scoped to the fragment, so it outlives rotation, and its
 * LiveData is observed on the view's lifecycle.
 */
package ui.recipe.load

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.core.Result
import app.ui.ToastHelper
import app.ui.binding.FragmentLoadRecipeBinding
import com.dalmedex.chefs.R

/** Loads a recipe from its share link, then opens its details (destination load_recipe_fragment, arg recipeLink). */
class LoadRecipeFragment : Fragment() {

    private val args by navArgs<LoadRecipeFragmentArgs>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FragmentLoadRecipeBinding.inflate(inflater, container, false).root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The application context, not the activity, goes into the factory and the view model it
        // builds.
        val factory = LoadRecipeViewModelFactory(requireContext().applicationContext, args.recipeLink)
        val viewModel = ViewModelProvider(this, factory)[LoadRecipeViewModel::class.java]
        viewModel.recipeResult.observe(viewLifecycleOwner) { result ->
            when (result) {
                // The details replace this screen, so back leads to where the link was opened from.
                is Result.Success -> findNavController().navigate(
                    RecipeDirections.actionToRecipeDetails(result.data),
                    NavOptions.Builder().setPopUpTo(R.id.load_recipe_fragment, true).build()
                )
                is Result.Failure -> {
                    ToastHelper.makeDarkToast(context, layoutInflater, getString(R.string.toast_load_recipe_error)).show()
                    findNavController().navigateUp()
                }
            }
        }
        // Loading starts only when the fragment is created fresh. A view model kept over rotation
        // hands its last result to the new observer instead.
        if (savedInstanceState == null) viewModel.loadRecipe()
    }
}
