/*
 * Keeps an editable list of recipe ingredients and header rows for a RecyclerView, and always
 * shows one extra trailing row for adding items, so the item count is one more than the list size.
 * Each editable or header row registers its text field with the IngredientCallback; the host then
 * reports new lines, text changes and removals, and the row turns these into list edits and notify
 * calls. setAddIngredientView must be called before the trailing row is first created, because
 * addIngredientItem is lateinit. recyclerView is set on attach and is used later to post removals.
 */
package app.editrecipe

import android.annotation.SuppressLint
import android.os.IBinder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import app.query.Ingredient
import app.ui.binding.EditRecipeIngredientHeaderItemBinding
import app.ui.binding.EditRecipeIngredientItemBinding
import com.dalmedex.chefs.R
import com.dalmedex.chefs.model.recipes.Recipe
import java.util.Collections

class IngredientAdapter(
    private val callback: IngredientCallback,
    private val maxItemCount: Int,
    private val maxItemLength: Int
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Supplied view for the trailing add row, set by setAddIngredientView.
     */
    private lateinit var addIngredientItem: View
    private lateinit var recyclerView: RecyclerView
    /**
     * Backing list for every position except the last; setIngredients replaces this reference with
     * the caller's list.
     */
    private var ingredients = mutableListOf<Ingredient>()

    /**
     * Splits the text into pieces of at most maxItemLength and keeps only as many as fit, e.g.
     * maxItemCount 10 with 8 stored keeps at most 2 pieces. A null position, or one past the end,
     * appends the pieces.
     */
    fun addIngredient(item: Ingredient, position: Int? = null) {
        // When the list is already full, nothing is added.
        if (ingredients.size + 1 > maxItemCount) return
        val newItems = Recipe.splitTextIntoChunks(item.text, maxItemLength)
            .take(maxItemCount - ingredients.size)
            .map { Ingredient(it, item.isHeader) }
        val newItemSize = newItems.size

        if (position != null && position <= ingredients.size) {
            ingredients.addAll(position, newItems)
            notifyItemRangeInserted(position, newItemSize)
        } else {
            val prevSize = ingredients.size
            ingredients.addAll(newItems)
            notifyItemRangeInserted(prevSize, newItemSize)
        }
    }

    /**
     * Leaves out rows with blank text and returns a separate list.
     */
    fun getFilledIngredients() = ingredients.filter { !it.text.isBlank() }.toList()

    @SuppressLint("NotifyDataSetChanged")
    fun setIngredients(ingredients: MutableList<Ingredient>) {
        this.ingredients = ingredients
        notifyDataSetChanged()
    }

    /**
     * Adjacent swaps carry the item from start to end and keep the others in order. For example,
     * start 0 and end 2 swaps 0 with 1, then 1 with 2. An end at or past the list size would land
     * on the add row and is ignored.
     */
    fun moveIngredient(start: Int, end: Int) {
        if (end >= ingredients.size) return
        if (start < end) {
            for (i in start until end) {
                Collections.swap(ingredients, i, i + 1)
            }
        } else {
            for (i in start downTo end + 1) {
                Collections.swap(ingredients, i, i - 1)
            }
        }
        notifyItemMoved(start, end)
    }

    override fun getItemViewType(position: Int): Int {
        // The add-row test must come first, because the last position has no entry in ingredients.
        return if (position == itemCount - 1) {
            ViewTypes.ADD_NEW_ITEM
        } else {
            if (ingredients[position].isHeader) ViewTypes.HEADER_ITEM else ViewTypes.EDITABLE_ITEM
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is AddItemViewHolder -> {

            }
            is EditableViewHolder -> {
                holder.bind(ingredients[position])
            }
            is HeaderViewHolder -> {
                holder.bind(ingredients[position])
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            ViewTypes.EDITABLE_ITEM -> {
                val binding = EditRecipeIngredientItemBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
                EditableViewHolder(binding)
            }
            ViewTypes.ADD_NEW_ITEM -> {
                AddItemViewHolder(addIngredientItem)
            }
            else -> {
                val binding = EditRecipeIngredientHeaderItemBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
                HeaderViewHolder(binding)
            }
        }
    }

    /**
     * The extra slot is the trailing add row.
     */
    override fun getItemCount() = ingredients.size + 1

    fun setAddIngredientView(addIngredientItem: View) {
        this.addIngredientItem = addIngredientItem
    }

    inner class EditableViewHolder(private val binding: EditRecipeIngredientItemBinding) :
        RecyclerView.ViewHolder(binding.root), View.OnClickListener {

        init {
            binding.root.setOnClickListener(this)
            setupListeners()
            // The holder's position is read when the callback fires, not when it is registered. A
            // new line goes in just after this row, and getOrNull drops text updates that arrive
            // for a position no longer in the list.
            callback.setupEditText(binding.ingredientEt, { newIngredient, isHeader ->
                if (adapterPosition == RecyclerView.NO_POSITION) return@setupEditText
                addIngredient(Ingredient(newIngredient, isHeader), adapterPosition + 1)
            }, {
                ingredients.getOrNull(adapterPosition)?.text = it
            }) {
                removeItem()
            }
        }

        private fun removeItem() {
            // The position is captured before posting, and the size is checked again inside the
            // post, because the list may shrink before the posted block runs.
            if (adapterPosition == RecyclerView.NO_POSITION) return
            val position = adapterPosition
            recyclerView.post {
                if (position < ingredients.size) {
                    ingredients.removeAt(position)
                    notifyItemRemoved(position)
                }
            }
        }

        private fun setupListeners() {
            // Returning false leaves the long press unconsumed.
            binding.moveIv.setOnLongClickListener {
                callback.hideKeyboard(binding.root.windowToken)
                callback.onItemLongClicked(this)
                false
            }
            binding.moveIv.setOnClickListener {
                if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                // The flag is flipped on the same object. notifyItemChanged then rebinds the row,
                // and getItemViewType now reports the other type, so the row is shown as a header
                // or as a plain item.
                ingredients[adapterPosition] = ingredients[adapterPosition].apply {
                    isHeader = !isHeader
                }
                notifyItemChanged(adapterPosition)
            }
        }

        /**
         * A tap anywhere on the row focuses its text field and opens the keyboard.
         */
        override fun onClick(v: View?) {
            (v?.findViewById(R.id.f_edit_recipe_ingredient_et) as EditText?)?.run {
                requestFocus()
                callback.showSoftKeyboard(this)
            }
        }

        fun bind(ingredient: Ingredient) {
            binding.setItem(ingredient)
        }

    }

    inner class HeaderViewHolder(private val binding: EditRecipeIngredientHeaderItemBinding) :
        RecyclerView.ViewHolder(binding.root), View.OnClickListener {

        /**
         * Same wiring as EditableViewHolder, with the header layout and its own text field id.
         */
        init {
            binding.root.setOnClickListener(this)
            setupListeners()
            callback.setupEditText(binding.ingredientEt, { newIngredient, isHeader ->
                if (adapterPosition == RecyclerView.NO_POSITION) return@setupEditText
                addIngredient(Ingredient(newIngredient, isHeader), adapterPosition + 1)
            }, {
                ingredients.getOrNull(adapterPosition)?.text = it
            }) {
                removeItem()
            }
        }

        private fun removeItem() {
            if (adapterPosition == RecyclerView.NO_POSITION) return
            val position = adapterPosition
            recyclerView.post {
                if (position < ingredients.size) {
                    ingredients.removeAt(position)
                    notifyItemRemoved(position)
                }
            }
        }

        private fun setupListeners() {
            binding.moveIv.setOnLongClickListener {
                callback.hideKeyboard(binding.root.windowToken)
                callback.onItemLongClicked(this)
                false
            }
            binding.moveIv.setOnClickListener {
                if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                ingredients[adapterPosition] = ingredients[adapterPosition].apply {
                    isHeader = !isHeader
                }
                notifyItemChanged(adapterPosition)
            }
        }

        override fun onClick(v: View?) {
            (v?.findViewById(R.id.f_edit_recipe_ingredient_header_et) as EditText?)?.run {
                requestFocus()
                callback.showSoftKeyboard(this)
            }
        }

        fun bind(header: Ingredient) {
            binding.setItem(header)
        }

    }

    /**
     * Wraps the single view given to setAddIngredientView.
     */
    private inner class AddItemViewHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * Implemented by the host, which owns the keyboard and handles the row's long press on the
     * move icon.
     */
    interface IngredientCallback {
        fun setupEditText(
            editText: EditText,
            onAddItem: (newItem: String, isHeader: Boolean) -> Unit,
            onTextUpdate: (newText: String) -> Unit,
            onRemove: () -> Unit
        )

        fun onItemLongClicked(holder: RecyclerView.ViewHolder)

        fun hideKeyboard(binder: IBinder?)

        fun showSoftKeyboard(view: View)
    }

    companion object {

        /**
         * Values returned by getItemViewType and matched in onCreateViewHolder.
         */
        private object ViewTypes {
            const val EDITABLE_ITEM = 1
            const val HEADER_ITEM = 2
            const val ADD_NEW_ITEM = 3
        }

    }

}
