/*
 * Paging adapter for web recipe rows: each holder puts the WebRecipe into its binding's item, and
 * a tap on the row passes the currently bound item to a single optional listener. Diffing treats
 * equal recipes as the same item and compares contents by title and URL.
 */
package app.ui.navigation

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.query.WebRecipe
import app.ui.binding.WebRecipeItemBinding

class WebRecipesAdapter :
    PagingDataAdapter<WebRecipe, WebRecipesAdapter.WebRecipeViewHolder>(
        object : DiffUtil.ItemCallback<WebRecipe>() {
            override fun areItemsTheSame(oldItem: WebRecipe, newItem: WebRecipe): Boolean {
                return oldItem == newItem
            }

            override fun areContentsTheSame(oldItem: WebRecipe, newItem: WebRecipe): Boolean {
                // Called only for pairs that areItemsTheSame has matched.
                return oldItem.hasSameTitleAndUrl(newItem)
            }
        }
    ) {

    interface OnWebRecipeClickListener {
        fun onItemClick(recipe: WebRecipe?)
    }

    // Null until set, so clicks before then do nothing; each call to setOnItemClickListener
    // replaces it.
    private var onItemClickListener: OnWebRecipeClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WebRecipeViewHolder =
        WebRecipeViewHolder(
            WebRecipeItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )

    override fun onBindViewHolder(holder: WebRecipeViewHolder, position: Int) {
        // getItem can return null, for example for placeholders, and null is bound as is.
        holder.bind(getItem(position))
    }

    fun setOnItemClickListener(listener: OnWebRecipeClickListener) {
        onItemClickListener = listener
    }

    inner class WebRecipeViewHolder(private val binding: WebRecipeItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

            init {
                // Set once per holder; handleClick reads binding.item at click time, so it reports
                // whichever recipe was bound last.
                binding.root.setOnClickListener(this::handleClick)
            }

            private fun handleClick(view: View) {
                onItemClickListener?.onItemClick(binding.item)
            }

            fun bind(webRecipe: WebRecipe?) {
                binding.item = webRecipe
            }
        }

}
