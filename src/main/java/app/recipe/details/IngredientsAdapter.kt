/*
 * Shows a recipe's ingredients in a RecyclerView. Entries flagged as headers get a plain header
 * row, and the rest get a clickable item row with an on/off state kept for each position.
 * submitIngredients replaces the list, clears every state to false and redraws everything. Binding
 * reads the ingredient and its state at the same position, and a tap flips the stored state and
 * updates the visible row in place.
 */
package app.recipe.details

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.query.Ingredient
import app.ui.binding.RecipeDetailsIngredientHeaderItemBinding
import app.ui.binding.RecipeDetailsIngredientItemBinding

class IngredientsAdapter() : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
  /**
   * The caller's list object is stored as is. onBindViewHolder indexes this list and checkedStates
   * by the same position, so the two must stay the same length.
   */
  private var ingredients: MutableList<Ingredient> = mutableListOf()

  /**
   * One flag per ingredient, aligned by index. Headers also get a slot, but only item rows read or
   * change it.
   */
  private var checkedStates: MutableList<Boolean> = mutableListOf()

  @SuppressLint("NotifyDataSetChanged")
  fun submitIngredients(ingredients: MutableList<Ingredient>) {
    this.ingredients = ingredients
    // Builds ingredients.size false values, so three ingredients give [false, false, false] and
    // any earlier toggles are dropped.
    checkedStates = mutableListOf(*Array<Boolean>(ingredients.size, init = { false }))
    // Both backing lists were swapped at once, so every row is rebound rather than just changed
    // ranges.
    notifyDataSetChanged()
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    // Only ITEM_TYPE gets the tappable layout. Every other value, which here can only be
    // HEADER_TYPE, gets the header layout.
    return if (viewType == ITEM_TYPE) {
      val itemBinding = RecipeDetailsIngredientItemBinding.inflate(
          LayoutInflater.from(parent.context), parent, false)
      IngredientViewHolder(itemBinding)
    } else {
      val headerBinding = RecipeDetailsIngredientHeaderItemBinding.inflate(
          LayoutInflater.from(parent.context), parent, false)
      IngredientsHeaderViewHolder(headerBinding)
    }
  }

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    if (holder is IngredientViewHolder) {
      // The holder type was chosen from getItemViewType for this same position, so item rows
      // always receive their stored flag.
      holder.bind(ingredients[position], checkedStates[position])
    } else if (holder is IngredientsHeaderViewHolder) {
      holder.bind(ingredients[position])
    }
  }

  override fun getItemCount(): Int = ingredients.size

  override fun getItemViewType(position: Int): Int {
    // A list of [header, flour, sugar] yields types 2, 1, 1.
    return if (ingredients[position].isHeader) {
      HEADER_TYPE
    } else {
      ITEM_TYPE
    }
  }

  companion object {
    private const val HEADER_TYPE = 2

    private const val ITEM_TYPE = 1
  }

  /**
   * Declared inner so the click handler can read and write the adapter's checkedStates.
   */
  inner class IngredientViewHolder(
    private val binding: RecipeDetailsIngredientItemBinding
  ) : RecyclerView.ViewHolder(binding.root), View.OnClickListener {
    init {
      binding.root.setOnClickListener(this)
    }

    fun bind(ingredient: Ingredient, isChecked: Boolean) {
      binding.setIngredient(ingredient)
      binding.setExpanded(isChecked)
    }

    override fun onClick(view: View) {
      // The position is NO_POSITION (-1) while the row is detached or pending removal, and
      // indexing with it would throw.
      if (bindingAdapterPosition == RecyclerView.NO_POSITION) return
      val isChecked = checkedStates[bindingAdapterPosition]
      checkedStates[bindingAdapterPosition] = !isChecked
      // Updates the bound view directly without notifying the adapter, so no rebind happens for a
      // tap.
      binding.setExpanded(!isChecked)
    }
  }

  private class IngredientsHeaderViewHolder(
    private val binding: RecipeDetailsIngredientHeaderItemBinding
  ) : RecyclerView.ViewHolder(binding.root) {
    fun bind(header: Ingredient) {
      binding.setItem(header)
    }
  }
}
