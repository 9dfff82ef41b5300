/*
 * Shows the user's recipes as a paged list of cells with thumbnails, and lets several be picked
 * with a long press followed by taps. Selection lives in selectedPositions, keyed by adapter
 * position. A toggle stores a pending state and calls notifyItemChanged; the rebind then plays a
 * flip animation, records the steady state or drops the entry, and reports the new count to the
 * SelectionListener. A plain tap reaches onRecipeClick only while nothing is selected, and
 * submitRecipes clears all selection before new data arrives.
 */
package app.ownrecipes

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.paging.PagingData
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.RecyclerView
import app.core.BindableFrameLayout
import app.core.CardFlipAnimator
import app.core.UrlKey
import app.core.ViewUtils
import app.query.RecipeDiffCallback
import app.ui.binding.OwnRecipesItemBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.dalmedex.chefs.R
import com.dalmedex.chefs.model.recipes.Recipe

class OwnRecipesAdapter(private val context: Context) : PagingDataAdapter<Recipe, OwnRecipesAdapter.OwnRecipeViewHolder>(RecipeDiffCallback) {

    /**
     * With no listener set, onClick and onLongClick do nothing apart from consuming the long
     * press.
     */
    private var selectionListener: SelectionListener? =	null

    /**
     * Holds the last PagingData passed to submitRecipes.
     */
    private var recipes: PagingData<Recipe> = PagingData.empty()
    /**
     * Keys are adapter positions, not recipe identities. Its size counts every selection,
     * including ones still waiting for their animation.
     */
    private val selectedPositions: HashMap<Int, SelectionState> = HashMap()

    /**
     * Marks every selected position on screen for a backward flip and rebinds it; those entries
     * are removed only when each cell binds, so the map empties gradually.
     */
    fun clearSelection() {
        if(selectedPositions.isNotEmpty()) {
            var firstSelectedPosition = Int.MAX_VALUE
            var lastSelectedPosition = 0
            for((key, _) in selectedPositions) {
                if(key < firstSelectedPosition) {
                    firstSelectedPosition = key
                }
                if(key > lastSelectedPosition) {
                    lastSelectedPosition = key
                }

                selectedPositions[key] = SelectionState.PENDING_DESELECT_ANIM
                notifyItemChanged(key)
            }
            // Cells off screen are not bound again until they scroll back, so their entries go now.
            selectedPositions.keys.retainAll { recyclerView?.findViewHolderForAdapterPosition(it) != null }
        }
    }

    /**
     * Used by clearSelection to find which positions currently have a bound view holder. While it
     * is null, that check drops every entry.
     */
    private var recyclerView: RecyclerView? = null

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
    }

    @Suppress("UNCHECKED_CAST")
    val selectedRecipes: List<Recipe> get() {
        // Reads whichever item now sits at each stored position. The order follows HashMap
        // iteration, not list order.
        return selectedPositions.entries.map { getItem(it.key) }.toList() as List<Recipe>
    }


    suspend fun submitRecipes(recipes: PagingData<Recipe>) {
        // Cleared before the new data is submitted so stale positions never map onto different
        // recipes; the listener hears the count drop and the cells shown are bound again.
        if (selectedPositions.isNotEmpty()) {
            this.selectedPositions.clear()
            selectionListener?.onSelectionCountChanged(0)
            notifyItemRangeChanged(0, itemCount)
        }
        this.recipes = recipes
        submitData(recipes)
    }

    /**
     * getItem can return null for a placeholder, and bindRecipe accepts that.
     */
    override fun onBindViewHolder(holder: OwnRecipeViewHolder, position: Int) {
        getItem(position).let {
            holder.bindRecipe(it)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OwnRecipeViewHolder {
        val cell = RecipeCell(context)
        // The layout is inflated once per created cell, before any bind.
        cell.inflateLayout()

        return OwnRecipeViewHolder(cell)
    }

    fun setSelectionListener(listener: SelectionListener?) {
        selectionListener = listener
    }

    /**
     * An absent key means unselected, and NO_OPERATION means selected and already drawn. The two
     * pending states each play one flip on the next bind.
     */
    private enum class SelectionState {
        PENDING_SELECT_ANIM,
        PENDING_DESELECT_ANIM,
        NO_OPERATION,
    }


    interface SelectionListener {
        fun onRecipeClick(recipe: Recipe)
        fun onSelectionStarted()
        fun onSelectionCountChanged(selectedCount: Int)
    }

    /**
     * Full width and a fixed 80dp height; wrapView keeps the generated binding for bindRecipe.
     */
    class RecipeCell(context: Context) :
        BindableFrameLayout(context) {
        var binding: OwnRecipesItemBinding? = null
        override val layoutId = R.layout.own_recipes_item

        init {
            layoutParams = FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                ViewUtils.dpToPx(context, 80f).toInt()
            )
        }

        override fun wrapView(view: View): View {
            binding = OwnRecipesItemBinding.bind(view)
            return view.rootView
        }
    }

    inner class OwnRecipeViewHolder(private val cell: RecipeCell) : RecyclerView.ViewHolder(cell),
        View.OnClickListener, View.OnLongClickListener {

        fun bindRecipe(recipe: Recipe?) {
            cell.bindWhenInflated {
                // Until wrapView has set the binding, nothing is bound.
                val binding = cell.binding ?: return@bindWhenInflated
                binding.recipe = recipe
                updateSelectionState(binding, recipe)

                binding.root.setOnClickListener(this@OwnRecipeViewHolder)
                binding.root.setOnLongClickListener(this@OwnRecipeViewHolder)
            }
        }

        // Pending states play the flip animation once, then settle into a steady state.
        private fun updateSelectionState(binding: OwnRecipesItemBinding, recipe: Recipe?) {
            val thumbnail = binding.recipeImage
            val thumbnailChecked = binding.recipeIcon

            // Three cases: with no URI list the thumbnail stays visible and is redrawn; with a
            // non-empty list the first URI loads with a crossfade; with an empty list the
            // thumbnail is hidden but keeps its space.
            if(recipe?.imagesURIs == null) {
                thumbnail!!.invalidate()
                thumbnail.visibility = View.VISIBLE
            } else if (recipe.imagesURIs.isNotEmpty()) {
                thumbnail!!.visibility = View.VISIBLE
                Glide.with(context)
                    .load(UrlKey.create(recipe.imagesURIs[0]))
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(thumbnail)
            } else {
                thumbnail!!.visibility = View.INVISIBLE
            }

            // A position with no entry falls to the else branch and is drawn unselected.
            val selectionState = selectedPositions[getBindingAdapterPosition()]
            when (selectionState) {
                SelectionState.PENDING_SELECT_ANIM -> {
                    binding.root.isActivated = true
                    CardFlipAnimator.flipForward(binding.root.context, thumbnail, thumbnailChecked)
                    // Settling into NO_OPERATION means later rebinds, such as after scrolling,
                    // show the check without flipping again.
                    selectedPositions[getBindingAdapterPosition()] = SelectionState.NO_OPERATION
                    selectionListener?.onSelectionCountChanged(selectedPositions.size)

                }
                SelectionState.PENDING_DESELECT_ANIM -> {
                    binding.root.isActivated = false
                    CardFlipAnimator.flipBackward(binding.root.context, thumbnail, thumbnailChecked)
                    // Removing the entry lowers the count: with two selected, deselecting one
                    // makes the listener hear 1.
                    selectedPositions.remove(getBindingAdapterPosition())
                    selectionListener?.onSelectionCountChanged(selectedPositions.size)
                }
                // Steady states set the check icon's alpha directly, with no animation.
                SelectionState.NO_OPERATION -> {
                    thumbnailChecked.alpha = 1.0f
                    binding.root.isActivated = true
                }
                else -> {
                    thumbnailChecked.alpha = 0.0f
                    binding.root.isActivated = false
                }
            }
        }

        /**
         * Any existing entry, even a pending one, turns into a pending deselect; otherwise a
         * pending select is stored. The count is reported only after the rebind that
         * notifyItemChanged triggers.
         */
        private fun toggleSelection(position: Int) {
            val isSelected: Boolean = selectedPositions.containsKey(position)
            if (isSelected) {

                selectedPositions[position] = SelectionState.PENDING_DESELECT_ANIM
            } else {

                selectedPositions[position] = SelectionState.PENDING_SELECT_ANIM

            }
            notifyItemChanged(position)
        }

        /**
         * With zero selected, a tap opens the recipe; once one is selected, taps toggle instead.
         * NO_POSITION covers a holder that has no adapter position at the moment.
         */
        override fun onClick(view: View?) {
            val position: Int = getBindingAdapterPosition()
            selectionListener?.let {
                if (position != RecyclerView.NO_POSITION) {
                    if (selectedPositions.size == 0) {
                        val recipe = getItem(position) ?: return
                        it.onRecipeClick(recipe)
                    } else {
                        toggleSelection(position)
                    }
                }
            }
        }

        /**
         * Selection mode starts only when the map is empty, and the pressed cell is then toggled.
         * Returning true consumes the press, so no click follows it.
         */
        override fun onLongClick(v: View?): Boolean {
            val position: Int = getBindingAdapterPosition()
            selectionListener?.let {
                if (position != RecyclerView.NO_POSITION) {
                    if (selectedPositions.isEmpty()) {
                        it.onSelectionStarted()
                    }
                    toggleSelection(position)
                }

            }
            return true
        }
    }

}
