/*
 * Shows another user's recipes as paged cards, diffed with RecipeDiffCallback. Binding stores the
 * recipe in the card's binding, and the click handler reads it back at tap time. The listener
 * therefore gets whichever recipe the holder holds when tapped.
 */
package app.userrecipes

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.RecyclerView
import app.query.RecipeDiffCallback
import app.ui.binding.UserRecipeItemBinding
import com.dalmedex.chefs.model.recipes.Recipe

/** Another user's public recipes, one card each; a tap reports the bound recipe. */
class RecipeListAdapter : PagingDataAdapter<Recipe, RecipeListAdapter.RecipeViewHolder>(RecipeDiffCallback) {

    interface OnRecipeClickListener {
        fun onRecipeClick(recipe: Recipe?)
    }

    /**
     * Taps are ignored until a listener is set, and setting a new one replaces the old.
     */
    private var clickListener: OnRecipeClickListener? = null

    fun setClickListener(listener: OnRecipeClickListener) {
        clickListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecipeViewHolder {
        return RecipeViewHolder(
            UserRecipeItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )
    }

    override fun onBindViewHolder(holder: RecipeViewHolder, position: Int) {
        // getItem returns null for a placeholder; the card is then bound to null, and a tap
        // reports null.
        holder.binding.recipe = getItem(position)
    }

    inner class RecipeViewHolder(val binding: UserRecipeItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        init {
            // The handler is installed once per holder, not on each bind.
            binding.root.setOnClickListener {
                clickListener?.onRecipeClick(binding.recipe)
            }
        }
    }
}
