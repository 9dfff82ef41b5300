/*
 * Lets list adapters diff recipes: identity comes from Recipe.isTheSameItem and content changes
 * from Recipe equality.
 */
package app.query

import androidx.recyclerview.widget.DiffUtil
import com.dalmedex.chefs.model.recipes.Recipe

object RecipeDiffCallback : DiffUtil.ItemCallback<Recipe>() {
    override fun areItemsTheSame(oldItem: Recipe, newItem: Recipe) = oldItem.isTheSameItem(newItem)
    override fun areContentsTheSame(oldItem: Recipe, newItem: Recipe) = oldItem == newItem
}
