/*
 * Backs an editable RecyclerView list of recipe instruction rows, where each row is either a step
 * or a header, and a final extra row shows an add view supplied from outside. The rows are backed
 * by one mutable list. The host wires each row's text field through
 * InstructionCallback.setupEditText, and the three handlers it gets back do the following: insert
 * new rows below the current one, write edited text into the list item, and remove the row on a
 * deferred post. A long press on a row's move icon starts a drag, and a tap on that icon flips the
 * row between step and header. Because both views are lateinit, setAddInstructionView must run
 * before the last row is created, and the adapter must be attached before any removal.
 */
package app.editrecipe

import android.annotation.SuppressLint
import android.os.IBinder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import app.query.Instruction
import app.ui.binding.EditRecipeInstructionHeaderItemBinding
import app.ui.binding.EditRecipeInstructionItemBinding
import com.dalmedex.chefs.R
import com.dalmedex.chefs.model.recipes.Recipe
import java.util.Collections

/**
 * maxItemCount caps the total number of instructions, and maxItemLength caps the length of each
 * chunk that incoming text is split into.
 */
class InstructionAdapter(
    private val callback: InstructionCallback,
    private val maxItemCount: Int,
    private val maxItemLength: Int
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object {
        private const val VIEW_TYPE_ADD_INSTRUCTION = 3
        private const val VIEW_TYPE_EDIT_INSTRUCTION = 1
        private const val VIEW_TYPE_HEADER_INSTRUCTION = 2
    }

    /**
     * Set only in onAttachedToRecyclerView; removeAfterLayout posts its work through it.
     */
    private lateinit var recyclerView: RecyclerView
    private lateinit var addInstructionView: View
    /**
     * Positions 0 to size-1 are instructions, and position size is the add row. setInstructions
     * stores the caller's list itself, so later edits change that list.
     */
    private var instructions: MutableList<Instruction> = mutableListOf()

    /**
     * Splits the text into chunks of at most maxItemLength and keeps only as many as there is room
     * for; each chunk keeps the item's header flag. For example, with maxItemCount 10, 8 existing
     * rows and 3 chunks, only 2 are inserted. When the list is full, nothing is inserted.
     */
    fun addInstructions(item: Instruction, position: Int? = null) {
        val maxInsert = maxItemCount - instructions.size
        if (maxInsert <= 0) {
            return
        }

        val newInstructions =
            Recipe.splitTextIntoChunks(item.text, maxItemLength).take(maxInsert)
                .map { Instruction(it, item.isHeader) }
        val insertCount = newInstructions.count()

        // The range start is read after addAll, so size minus insertCount is the first new index:
        // with 5 rows and 2 inserted, it notifies at 5 with a count of 2. A position equal to size
        // also appends, but through the branch below.
        if (position == null || position > instructions.size) {
            instructions.addAll(newInstructions)
            notifyItemRangeInserted(instructions.size - insertCount, insertCount)
            return
        }

        instructions.addAll(position, newInstructions)
        notifyItemRangeInserted(position, insertCount)
    }

    /**
     * Returns a new list and drops rows that are empty or only whitespace.
     */
    fun getNonBlankInstructions(): List<Instruction> {
        return instructions.filter { it.text.isNotBlank() }.toList()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setInstructions(instructions: MutableList<Instruction>) {
        this.instructions = instructions
        notifyDataSetChanged()
    }

    /**
     * Adjacent swaps carry the item one step at a time, so every row in between shifts by one,
     * which matches what notifyItemMoved reports. For example, moving from 1 to 3 swaps (1,2) then
     * (2,3), and the former rows 2 and 3 end at 1 and 2. A target at or past size, meaning the add
     * row, is refused.
     */
    fun moveInstruction(from: Int, to: Int) {
        if (to >= instructions.size) {
            return
        }

        if (from < to) {
            for (i in from until to) {
                Collections.swap(instructions, i, i + 1)
            }
        } else {
            for (i in from downTo (to + 1)) {
                Collections.swap(instructions, i, i - 1)
            }
        }
        notifyItemMoved(from, to)
    }

    override fun getItemViewType(position: Int): Int {
        return when {
            // Checked first because instructions has no element at the add row's position.
            position == itemCount - 1 -> VIEW_TYPE_ADD_INSTRUCTION
            instructions[position].isHeader -> VIEW_TYPE_HEADER_INSTRUCTION
            else -> VIEW_TYPE_EDIT_INSTRUCTION
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    /**
     * The add row carries no data to bind.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is AddInstructionHolder -> {}
            is EditInstructionHolder -> holder.bind(instructions[position])
            is HeaderInstructionHolder -> holder.bind(instructions[position])
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_EDIT_INSTRUCTION -> {
                val binding = EditRecipeInstructionItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                EditInstructionHolder(binding)
            }

            // Wraps the single stored add view, so setAddInstructionView must have been called
            // first.
            VIEW_TYPE_ADD_INSTRUCTION -> AddInstructionHolder(addInstructionView)

            else -> {
                // Header rows and any other view type get the header layout.
                val binding = EditRecipeInstructionHeaderItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                HeaderInstructionHolder(binding)
            }
        }
    }

    /**
     * The extra one is the add row.
     */
    override fun getItemCount() = instructions.size + 1
    fun setAddInstructionView(addInstructionItem: View) {
        this.addInstructionView = addInstructionItem
    }

    private inner class AddInstructionHolder(view: View) :
        RecyclerView.ViewHolder(view)

    /**
     * Tapping the row focuses its text field; the move icon drags or toggles the row.
     */
    inner class EditInstructionHolder(
        private val binding: EditRecipeInstructionItemBinding
    ) : RecyclerView.ViewHolder(binding.root), View.OnClickListener {
        init {
            binding.root.setOnClickListener(this)
            setupClickListeners()
            // New text is inserted directly below this row. It is dropped when the holder is not
            // bound to a position.
            callback.setupEditText(binding.text,
                { text, isHeader ->
                    if (adapterPosition == RecyclerView.NO_POSITION) {
                        return@setupEditText
                    }

                    val newInstruction = Instruction(text, isHeader)
                    addInstructions(newInstruction, adapterPosition + 1)
                },
                {
                    // getOrNull makes a stale index, or NO_POSITION (-1), write nothing.
                    instructions.getOrNull(adapterPosition)?.text = it
                },
                { removeAfterLayout() })
        }

        private fun removeAfterLayout() {
            if (adapterPosition == RecyclerView.NO_POSITION) {
                return
            }
            // The position is captured now because the holder can lose or change its position
            // before the posted runnable runs.
            val adapterPosition = adapterPosition
            // Posting defers the change until the current callback returns, so RecyclerView is not
            // notified mid-layout or mid-scroll, where it throws. The bound check inside covers a
            // list that shrank in the meantime.
            recyclerView.post {
                if (adapterPosition >= instructions.size) {
                    return@post
                }

                notifyItemRemoved(adapterPosition)
                instructions.removeAt(adapterPosition)
            }
        }

        private fun setupClickListeners() {
            binding.moveIcon.setOnLongClickListener {
                onItemLongClick(
                    this@InstructionAdapter,
                    this, it
                )
            }
            binding.moveIcon.setOnClickListener { onItemClick(this@InstructionAdapter, this, it) }
        }

        override fun onClick(v: View?) {
            v?.run {
                // Looks up the row's text field by id, focuses it and asks the host for the
                // keyboard.
                findViewById<EditText>(R.id.f_edit_recipe_instruction_et)?.run {
                    requestFocus()
                    callback.showSoftKeyboard(this)
                }
            }
        }

        private fun onItemLongClick(
            adapter: InstructionAdapter,
            holder: EditInstructionHolder,
            @Suppress("UNUSED_PARAMETER") view: View
        ): Boolean {
            // The keyboard is hidden before the drag starts. Returning false leaves the long click
            // unconsumed.
            adapter.callback.hideKeyboard(holder.binding.root.windowToken)
            adapter.callback.startDrag(holder)
            return false
        }

        fun bind(instruction: Instruction) {
            binding.setInstruction(instruction)
        }

        private fun onItemClick(
            adapter: InstructionAdapter,
            holder: EditInstructionHolder,
            @Suppress("UNUSED_PARAMETER") view: View
        ) {
            // Tapping the icon toggles between a step and a header; notifyItemChanged makes the
            // view type be read again, so the row is rebuilt with the other holder.
            // A row pending removal or layout has no position, and the tap is dropped.
            if (holder.adapterPosition == RecyclerView.NO_POSITION) return
            // apply flips the flag on the same object, and the assignment writes that same
            // reference back.
            adapter.instructions[holder.adapterPosition] =
                adapter.instructions[holder.adapterPosition].apply {
                    isHeader = !isHeader
                }

            adapter.notifyItemChanged(holder.adapterPosition)
        }
    }

    /**
     * Mirrors EditInstructionHolder for header rows, with its own layout, binding setter and text
     * field id.
     */
    inner class HeaderInstructionHolder(
        private val binding: EditRecipeInstructionHeaderItemBinding
    ) : RecyclerView.ViewHolder(binding.root), View.OnClickListener {
        init {
            binding.root.setOnClickListener(this)
            setupClickListeners()
            // Wired the same way as step rows: insert below, write text into the list item, remove
            // on a deferred post.
            callback.setupEditText(binding.instructionEditText,
                { text, isHeader ->
                    if (adapterPosition == RecyclerView.NO_POSITION) {
                        return@setupEditText
                    }

                    val newInstruction = Instruction(text, isHeader)
                    addInstructions(newInstruction, adapterPosition + 1)
                },
                {
                    instructions.getOrNull(adapterPosition)?.text = it
                },
                { removeAfterLayout() })
        }

        private fun removeAfterLayout() {
            if (adapterPosition == RecyclerView.NO_POSITION) {
                return
            }
            val adapterPosition = adapterPosition
            // Same deferred removal as for step rows, with the position captured before the post
            // and rechecked against the list size inside.
            recyclerView.post {
                if (adapterPosition >= instructions.size) {
                    return@post
                }

                notifyItemRemoved(adapterPosition)
                instructions.removeAt(adapterPosition)
            }
        }

        private fun setupClickListeners() {
            binding.moveIcon.setOnLongClickListener {
                onItemLongClick(
                    this@InstructionAdapter,
                    this, it
                )
            }
            binding.moveIcon.setOnClickListener { onItemClick(this@InstructionAdapter, this, it) }
        }

        override fun onClick(v: View?) {
            v?.run {
                findViewById<EditText>(R.id.f_edit_recipe_instruction_header_et)?.run {
                    requestFocus()
                    callback.showSoftKeyboard(this)
                }
            }
        }

        private fun onItemLongClick(
            adapter: InstructionAdapter,
            holder: HeaderInstructionHolder,
            @Suppress("UNUSED_PARAMETER") view: View
        ): Boolean {
            adapter.callback.hideKeyboard(holder.binding.root.windowToken)
            adapter.callback.startDrag(holder)
            return false
        }

        fun bind(header: Instruction) {
            binding.setItem(header)
        }

        private fun onItemClick(
            adapter: InstructionAdapter,
            holder: HeaderInstructionHolder,
            @Suppress("UNUSED_PARAMETER") view: View
        ) {
            // A row pending removal or layout has no position, and the tap is dropped.
            if (holder.adapterPosition == RecyclerView.NO_POSITION) return
            // Flipping the flag and notifying rebuilds this row with the step layout.
            adapter.instructions[holder.adapterPosition] =
                adapter.instructions[holder.adapterPosition].apply {
                    isHeader = !isHeader
                }

            adapter.notifyItemChanged(holder.adapterPosition)
        }
    }

    /**
     * Implemented by the host, which controls the keyboard, text-field wiring and drag start.
     */
    interface InstructionCallback {
        fun hideKeyboard(windowToken: IBinder?)

        /**
         * The host decides when to call each handler. onNewInstruction gets the text and header
         * flag for a row to insert after this one, onTextChanged gets the field's full text, and
         * onRemove deletes this row.
         */
        fun setupEditText(
            editText: EditText,
            onNewInstruction: (String, Boolean) -> Unit,
            onTextChanged: (String) -> Unit,
            onRemove: () -> Unit
        )

        fun startDrag(viewHolder: RecyclerView.ViewHolder)

        fun showSoftKeyboard(view: View)
    }
}
