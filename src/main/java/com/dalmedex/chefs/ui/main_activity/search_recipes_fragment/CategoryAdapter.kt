/*
 * Shows search category tiles in a RecyclerView and reports a tap to one registered listener with
 * the category's key and its localized name. onCreateViewHolder creates and inflates a
 * CategoryTileView for each holder. Its wrapView keeps the generated binding, which the holder's
 * bind later uses to set the model and the click handler. The listener is read when a tap happens,
 * not when a tile is bound, so it may be set after binding; until it is set, taps do nothing.
 */
package com.dalmedex.chefs.ui.main_activity.search_recipes_fragment

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dalmedex.chefs.R
import app.core.BindableFrameLayout
import app.query.SearchCategoryTileModel
import app.ui.binding.SearchRecipesCategoryTileBinding

class CategoryAdapter(
    private val context: Context,
    private val categories: List<Pair<String, SearchCategoryTileModel>>
) : RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder>() {

    inner class CategoryViewHolder(private val cell: CategoryTileView) :
        RecyclerView.ViewHolder(cell) {

        /**
         * The key is looked up from categories at the holder's current adapterPosition when the
         * tap happens. The name comes from the bound item's textId, resolved through the adapter's
         * context.
         */
        fun bind(item: SearchCategoryTileModel) {
            cell.bindWhenInflated {
                // binding stays null until wrapView has run; in that case no model or click
                // handler is set.
                cell.binding?.let { binding ->
                    binding.setModel(item)
                    binding.root.setOnClickListener {
                        listener?.onCategorySelected(
                            categories[adapterPosition].first,
                            context.getString(item.textId)
                        )
                    }
                }
            }
        }
    }

    interface CategoryClickListener {
        fun onCategorySelected(categoryKey: String, categoryName: String)
    }

    class CategoryTileView(context: Context) : BindableFrameLayout(context) {
        var binding: SearchRecipesCategoryTileBinding? = null
        override fun wrapView(view: View): View {
            // The binding is kept so the view holder can reach the tile's views and model.
            SearchRecipesCategoryTileBinding.bind(view)
                .also { binding = it }
            return view.rootView
        }

        override val layoutId: Int = R.layout.search_recipes_category_tile
    }

    private var listener: CategoryClickListener? = null

    fun setCategoryClickListener(listener: CategoryClickListener) {
        this.listener = listener
    }

    /**
     * Returns only the model half of the pair; the key half is read only when a tile is clicked.
     */
    private fun getItem(position: Int) = categories[position].second

    override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): CategoryViewHolder {
        val cell = CategoryTileView(context)
        cell.inflateLayout()
        return CategoryViewHolder(cell)
    }

    override fun getItemCount() = categories.size
}
