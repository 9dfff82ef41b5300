/*
 * Shows a recipe's photos one page at a time and overlays a tappable view on each text block the
 * view model recognised. The user can tag each block as name, description, ingredients,
 * instructions or nothing before a Recipe is built from all blocks. The view model is scoped to
 * the add_recipe_from_image_navigation back-stack entry, so the screens of that graph share it,
 * and its bitmaps and blocksResult outlive this view. onViewCreated loads images either from the
 * uris argument or from the view model's cache. blocksResult then hides the progress overlay and
 * the ad and fills blockViews with one list per page, which showPage places on the image by
 * bounding box, and saving concatenates all pages' blocks and navigates to the editor.
 */
package com.dalmedex.chefs.ui.main_activity.add_recipe.add_recipe_from_image_fragment

import ads.AdEventListener
import ads.BannerAd
import android.graphics.Bitmap
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintSet
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavArgsLazy
import com.dalmedex.chefs.R
import com.dalmedex.chefs.model.recipes.PREDICTIONS
import com.dalmedex.chefs.model.recipes.Recipe
import com.dalmedex.chefs.model.recipes.RecipeBlock
import com.dalmedex.chefs.model.recipes.RecipeBlocks
import app.ui.binding.EditRecipeFromImageBinding
import imagerecipe.AddRecipeImageViewModel
import imagerecipe.EditRecipeFromImageArgs
import imagerecipe.EditRecipeFromImageDirections
import imagerecipe.AddRecipeImageViewModelFactory
import app.query.RecipeLimits
import androidx.navigation.fragment.NavHostFragment
import app.core.Result
import app.core.navigateSafely
import app.ui.RecipeBlockView

class EditRecipeFromImageFragment : Fragment(), View.OnClickListener {

    private var binding: EditRecipeFromImageBinding? = null
    private val getBinding get() = binding!!

    private lateinit var adView: BannerAd

    private var optionsMenu: Menu? = null

    /**
     * Reads the navigation arguments lazily; touching getArgs while arguments are null throws
     * IllegalStateException.
     */
    private val argsLazy = NavArgsLazy(EditRecipeFromImageArgs::class) {
        arguments ?: throw IllegalStateException("Fragment $this has null arguments")
    }

    private val getArgs get() = argsLazy.value

    private lateinit var viewModel: AddRecipeImageViewModel

    /**
     * One list per image page, pairing each block's view with the bounding box its size and
     * position come from.
     */
    private val blockViews = arrayListOf<List<Pair<RecipeBlockView, Rect>>>()
    /**
     * Indexes both blockViews and the view model's bitmaps; updateNavigation hides the arrow at
     * each end, which keeps it between the first and last page.
     */
    private var currentIndex = 0

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        setHasOptionsMenu(true)
        binding = EditRecipeFromImageBinding.inflate(inflater, container, false)

        // getBackStackEntry throws if add_recipe_from_image_navigation is not on the back stack,
        // so this screen must be reached within that graph.
        val backStackEntry = NavHostFragment
            .findNavController(this@EditRecipeFromImageFragment)
            .getBackStackEntry(R.id.add_recipe_from_image_navigation)

        viewModel = ViewModelProvider(
            /* owner = */
            backStackEntry,
            /* factory = */
            AddRecipeImageViewModelFactory(requireActivity().applicationContext)
        ).get(AddRecipeImageViewModel::class.java)

        adView = BannerAd.create(
            /* context = */
            requireContext(),
            /* adUnitID = */
            requireContext().resources.getString(R.string.ad_unit_edit_recipe_from_image)
        )

        getBinding.apply {
            setViewModel(this@EditRecipeFromImageFragment.viewModel)
            setLifecycleOwner(viewLifecycleOwner)
        }

        return getBinding.root
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.edit_recipe_from_image_menu, menu)
        optionsMenu = menu
        // A result delivered before the menu existed shows the save item now.
        menu.findItem(R.id.m_edit_recipe_image_save)?.isVisible = blockViews.any { it.isNotEmpty() }
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        updateTitle()
        setupAdView()
        observeResult()
        setupNavButtons()
        loadImages()
    }

    private fun updateTitle() {
        val imageUris = getArgs.uris?.toList()

        // Counts pages from the uris argument when it is non-empty, else from the loaded bitmaps,
        // else 1; e.g. three uris give multiple_images, and no uris with no bitmaps gives 1 and
        // single_image.
        val imageCount = imageUris
            ?.takeIf(List<Uri>::isNotEmpty)
            ?.size
            ?: viewModel.bitmaps.value?.size
            ?: 1

        getBinding.hintText.text = if (imageCount > 1) resources.getString(R.string.multiple_images) else resources.getString(
            R.string.single_image
        )
    }

    private fun setupNavButtons() {
        getBinding.leftArrowImage.setOnClickListener {
            currentIndex--
            updateNavigation()
        }

        getBinding.rightArrowImage.setOnClickListener {
            currentIndex++
            updateNavigation()
        }
    }


    private fun observeResult() {
        // Every result, success or failure, hides the overlay, dismisses the ad and shows the
        // instructions.
        viewModel.blocksResult.observe(viewLifecycleOwner) { result ->
            getBinding.progressBarOverlay.visibility = View.GONE
            adView.dismiss()
            getBinding.instructionsLayout.visibility = View.VISIBLE

            when (result) {
                is Result.Failure -> {
                    getBinding.hintText.text = resources.getString(R.string.generation_error)
                }

                is Result.Success -> {
                    val blocks = result.data
                    // A success in which every page has no blocks counts as nothing found, e.g.
                    // two pages both empty, and the save item stays hidden.
                    if (blocks.all { it.blocks.isEmpty() }) {
                        getBinding.hintText.text = resources.getString(R.string.nothing_found_message)
                    } else {
                        getBinding.hintText.text = resources.getString(R.string.click_something_we_missed)
                        getBinding.predictionsMenu.visibility = View.VISIBLE
                        showBlocks(blocks = blocks)
                        optionsMenu?.findItem(R.id.m_edit_recipe_image_save)?.setVisible(true)
                    }
                }
            }
        }
    }

    private fun setupAdView() {
        adView.load()

        adView.setListener(object : AdEventListener {
            override fun onLoaded() {
                // The view may be gone by the time the ad loads.
                binding?.progressBarOverlay?.visibility = View.GONE
            }
        })

        // Clears any ad view left from an earlier view before attaching the current one.
        getBinding.adContainer.removeAllViews()

        adView.view?.let { getBinding.adContainer.addView(it) }
    }

    private fun showPage(index: Int, bitmap: Bitmap) {
        getBinding.photoImage.setImageBitmap(bitmap)
        // The previous page's views are removed first, since a view can have only one parent, and
        // then this page's are added.
        getBinding.contentLayout.removeAllViews()
        blockViews.getOrNull(index)?.forEach { getBinding.contentLayout.addView(it.first) }

        // Place each block view at its bounding box position over the image
        val constraintSet = ConstraintSet().apply {
            clone(getBinding.contentLayout)
            // Each block is pinned to the container's top and start with margins equal to its
            // box's top and left, so a box with left 40 and top 120 sits 40 from the start and 120
            // from the top; its size comes from the layoutParams set in showBlocks.
            blockViews.getOrNull(index)?.forEach {
                connect(
                    /* startID = */ it.first.id,
                    /* startSide = */ ConstraintSet.TOP,
                    /* endID = */ getBinding.contentLayout.id,
                    /* endSide = */ ConstraintSet.TOP,
                    /* margin = */ it.second.top,
                )

                connect(
                    /* startID = */ it.first.id,
                    /* startSide = */ ConstraintSet.START,
                    /* endID = */ getBinding.contentLayout.id,
                    /* endSide = */ ConstraintSet.START,
                    /* margin = */ it.second.left,
                )
            }
        }

        constraintSet.applyTo(getBinding.contentLayout)
    }

    private fun showBlocks(blocks: List<RecipeBlocks>) {
        // Replaces rather than appends, so a result delivered again to a new view (after a return
        // or a rotation) builds its pages anew, without the old views that still have a parent.
        blockViews.clear()
        blocks.forEach { page ->
            blockViews.add(
                page.blocks.map { block ->
                    RecipeBlockView(
                        context = requireContext(),
                        recipeBlock = block,
                    ).apply {
                        // Sizes each view to its bounding box; e.g. a box from (10, 20) to (110,
                        // 70) gives a 100 × 50 view.
                        layoutParams = ViewGroup.LayoutParams(
                            block.boundingBox.width(),
                            block.boundingBox.height(),
                        )
                        setOnClickListener(this@EditRecipeFromImageFragment)
                    }.run {
                        this to block.boundingBox
                    }
                }
            )
        }

        // Starts again at the first page after a new result.
        currentIndex = 0
        updateNavigation()
    }

    private fun loadImages() {
        // Passes at most the first five uris to the view model; when there are none, the cached
        // images are reloaded instead.
        val uris = getArgs.uris?.toList()

        (uris.isNullOrEmpty()).let { useCached ->
            if (useCached) viewModel.loadCachedImages()
            else uris
                ?.take(5)
                ?.let(viewModel::loadFromUris)
        }
    }

    private fun updateNavigation() {
        // Shows a page only when its bitmap is already loaded; otherwise the current content
        // stays.
        viewModel.bitmaps.value?.getOrNull(currentIndex)?.let { page ->
            showPage(index = currentIndex, bitmap = page)
        }

        // Reset the zoom once the new page is laid out
        getBinding.zoomLayout.post {
            getBinding.zoomLayout.zoomTo(1F, true)
        }

        getBinding.leftArrowImage.visibility = if (currentIndex == 0) View.GONE else View.VISIBLE
        // With one page both arrows are hidden; with three pages, index 0 hides the left arrow and
        // index 2 hides the right one.
        getBinding.rightArrowImage.visibility = if (currentIndex == viewModel.bitmaps.value!!.size - 1
        ) View.GONE else View.VISIBLE
    }


    override fun onClick(v: View) {
        if (v !is RecipeBlockView)
            return

        // The checked toggle chooses the tag; with no toggle checked, or an unknown id, the
        // non-local return ignores the tap.
        val prediction = with(getBinding.toggleGroup.checkedId) {
            when (this) {
                getBinding.titleToggle.id -> PREDICTIONS.NAME
                getBinding.descriptionToggle.id -> PREDICTIONS.DESCRIPTION
                getBinding.ingredientsToggle.id -> PREDICTIONS.INGREDIENTS
                getBinding.instructionsToggle.id -> PREDICTIONS.INSTRUCTIONS
                getBinding.nothingToggle.id -> PREDICTIONS.NOTHING
                else -> return
            }
        }

        // Tags only the tapped block.
        v.setPrediction(prediction = prediction)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.m_edit_recipe_image_save -> {
                getBinding.instructionsLayout.visibility = View.INVISIBLE

                // Concatenates every page's blocks in page order, e.g. pages with 3 and 2 blocks
                // give 5 blocks with the first page's first. The Recipe is then built with limits
                // read from the recipe_limits resource array.
                val recipe = blockViews
                    .fold(initial = listOf<RecipeBlock>()) { accumulator, blocks ->
                        accumulator + blocks.map { it.first.recipeBlock }
                    }.let { recipeBlocks ->
                        Recipe.fromBlocks(recipeBlocks, RecipeLimits.fromArray(resources.getIntArray(R.array.recipe_limits)))
                    }

                NavHostFragment.findNavController(this@EditRecipeFromImageFragment).navigateSafely(
                    EditRecipeFromImageDirections.actionToEditRecipe(recipe = recipe, isNewRecipe = true)
                )
            }
        }

        // Reports every item as handled, not only save.
        return true
    }
}
