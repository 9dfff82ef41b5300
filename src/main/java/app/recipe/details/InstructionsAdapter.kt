/*
 * Shows a recipe's instructions in a RecyclerView, split into header rows and tappable step rows
 * that can be highlighted. submitInstructions numbers every non-header step before storing the
 * list and resets all highlight flags to false. Binding pairs each step with its flag by position.
 * A tap flips the flag and redraws only that row's highlight.
 */
package app.recipe.details

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.query.Instruction
import app.ui.binding.RecipeDetailsInstructionHeaderItemBinding
import app.ui.binding.RecipeDetailsInstructionItemBinding

class InstructionsAdapter() : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
  private var instructions: MutableList<Instruction> = mutableListOf()

  private var checkedStates: MutableList<Boolean> = mutableListOf()

  @SuppressLint("NotifyDataSetChanged")
  fun submitInstructions(instructions: MutableList<Instruction>) {
    // Counts only non-header steps and is never reset at a header, so numbering runs on across
    // sections: [header, A, B, header, C] becomes "1.", "2." and "3.".
    var stepCount: Int = 1
    // Prefix every non-header step with its running number
    this.instructions = instructions.map { instruction ->
      if (!instruction.isHeader) {
        // The text is changed on a copy, so submitting the same instances twice adds no second
        // prefix.
        instruction.copy(text = "${stepCount++}.    ${instruction.text}")
      } else instruction
    }.toMutableList()
    // Sized from the parameter. Since map keeps the length, this still matches the stored list
    // one-to-one.
    checkedStates = mutableListOf(*Array(instructions.size, init = { false }))
    // The whole list and all flags changed together, so every row is rebound.
    notifyDataSetChanged()
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    return if (viewType == ITEM_TYPE) {
      InstructionViewHolder(
          RecipeDetailsInstructionItemBinding.inflate(
          LayoutInflater.from(parent.context), parent, false))
    } else {
      InstructionsHeaderViewHolder(
          RecipeDetailsInstructionHeaderItemBinding.inflate(
          LayoutInflater.from(parent.context), parent, false))
    }
  }

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    if (holder is InstructionViewHolder) {
      // Header rows also own a flag slot, but only step rows use it.
      holder.bind(instructions[position], checkedStates[position])
    } else if (holder is InstructionsHeaderViewHolder) {
      holder.bind(instructions[position])
    }
  }

  override fun getItemCount(): Int = instructions.size

  override fun getItemViewType(position: Int): Int {
    return if (instructions[position].isHeader) {
      HEADER_TYPE
    } else {
      ITEM_TYPE
    }
  }

  /**
   * Declared inner so onClick can reach the adapter's checkedStates.
   */
  inner class InstructionViewHolder(
    private val binding: RecipeDetailsInstructionItemBinding
  ) : RecyclerView.ViewHolder(binding.root), View.OnClickListener {
    init {
      binding.root.setOnClickListener(this)
    }

    fun bind(instruction: Instruction, isChecked: Boolean) {
      binding.setItem(instruction)
      // The highlight shows the stored flag, so a recycled row does not keep the highlight of
      // whatever step it showed before.
      binding.setHighlighted(isChecked)
    }

    override fun onClick(view: View) {
      // Returns when the row has no current position (NO_POSITION is -1), which would otherwise
      // index out of range.
      if (bindingAdapterPosition == RecyclerView.NO_POSITION) return
      val isChecked = checkedStates[bindingAdapterPosition]
      checkedStates[bindingAdapterPosition] = !isChecked
      // Only this row's view changes and the adapter is not notified, so other rows are untouched.
      binding.setHighlighted(!isChecked)
    }
  }

  private class InstructionsHeaderViewHolder(
    private val binding: RecipeDetailsInstructionHeaderItemBinding
  ) : RecyclerView.ViewHolder(binding.root) {
    fun bind(header: Instruction) {
      binding.setItem(header)
    }
  }

  companion object {
    private const val HEADER_TYPE = 2

    private const val ITEM_TYPE = 1
  }
}
