/*
 * Shows paged Recipe items in a RecyclerView and reports taps to a single optional listener.
 * RecipeDiffCallback lets the paging adapter compare old and new items when new pages arrive. Each
 * holder binds its recipe into a data-binding layout.
 */
package app.ui.navigation

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.RecyclerView
import app.query.RecipeDiffCallback
import app.ui.binding.RecipeItemBinding
import com.dalmedex.chefs.model.recipes.Recipe

class RecipesAdapter : PagingDataAdapter<Recipe, RecipesAdapter.RecipeViewHolder>(RecipeDiffCallback) {

    interface OnRecipeClickListener {
        fun onRecipeClick(recipe: Recipe?)
    }

    /**
     * Stays null until setClickListener is called, and taps before then are ignored. Setting a new
     * listener replaces the previous one.
     */
    private var clickListener: OnRecipeClickListener? = null

    fun setClickListener(listener: OnRecipeClickListener) {
        clickListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecipeViewHolder {
        return RecipeViewHolder(
            RecipeItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )
    }

    override fun onBindViewHolder(holder: RecipeViewHolder, position: Int) {
        // getItem also tells Paging which position was accessed, which can trigger further loads.
        // It returns null for placeholders, so bind accepts null.
        val recipe = getItem(position)
        holder.bind(recipe)
    }

    inner class RecipeViewHolder(private val binding: RecipeItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        init {
            binding.root.setOnClickListener {
                // Reads the recipe from the binding at tap time, so a recycled holder reports
                // whatever item it currently shows, which may be null.
                clickListener?.onRecipeClick(binding.recipe)
            }
        }

        fun bind(recipe: Recipe?) {
            binding.recipe = recipe
        }
    }
}
