/*
 * Builds the two pages of a recipe editor inside a ViewPager. One page lists ingredients and the
 * other lists instructions; each is a RecyclerView fed by its own item adapter, plus an add row
 * whose EditText and header checkbox create new items. Typing or pasting into the add row, or into
 * an existing item's field wired by setupEditText, becomes add, update or delete calls on those
 * adapters, and pasted text with line breaks is split into one item per non-blank line. Each list
 * has its own ItemTouchHelper for drag reordering. The Host supplies localized strings and shows
 * or hides the keyboard, and getIngredients/getInstructions read the edited lists back out.
 */
package app.editrecipe

import android.content.Context
import android.os.IBinder
import android.text.InputFilter
import android.text.InputType
import android.text.Spanned
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter

import app.core.onTextChanged
import app.editrecipe.IngredientAdapter.IngredientCallback
import app.editrecipe.InstructionAdapter.InstructionCallback
import app.query.Ingredient
import app.query.Instruction
import app.ui.binding.EditRecipeAddIngredientItemBinding
import app.ui.binding.EditRecipeAddInstructionItemBinding
import app.ui.binding.EditRecipeIngredientsTabBinding
import app.ui.binding.EditRecipeInstructionsTabLayoutBinding

import com.dalmedex.chefs.R
import com.google.android.material.checkbox.MaterialCheckBox

import kotlin.math.sign

/**
 * Serves both as the pager adapter and as the callback handed to both item adapters, so those
 * adapters reach the host, the paste handling and the touch helpers through this one object.
 */
class RecipeEditPagerAdapter(
    private val context: Context,
    private val callback: Host,
) : PagerAdapter(), IngredientCallback, InstructionCallback {

    /**
     * The array's length is what getCount reports, so it decides how many pages the pager asks
     * for; instantiateItem builds real pages only for positions 0 and 1.
     */
    private val tabNames: Array<String> = context.resources.getStringArray(R.array.f_recipe_details_tabs_names)

    /**
     * Both limits go to both item adapters; maxItemLength also caps existing item fields through
     * the LengthFilter in setupEditText.
     */
    private val maxItems = context.resources.getInteger(R.integer.max_recipe_items)
    private val maxItemLength = context.resources.getInteger(R.integer.max_recipe_item_length)

    private val ingredientsAdapter = IngredientAdapter(this, maxItems, maxItemLength)
    private val instructionsAdapter = InstructionAdapter(this, maxItems, maxItemLength)

    /**
     * Each helper moves items through its own adapter's move function and is attached when its
     * page is created; attaching it to a new RecyclerView detaches it from the previous one.
     */
    private val ingredientsTouchHelper = createTouchHelper(ingredientsAdapter::moveIngredient)
    private val instructionsTouchHelper = createTouchHelper(instructionsAdapter::moveInstruction)

    private fun createTouchHelper(onMove: (Int, Int) -> Unit): ItemTouchHelper {
        // Drag directions are up and down and swipe directions are 0, so swiping is off and
        // onSwiped never has work to do.
        return ItemTouchHelper(object : ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0) {
            override fun onMove(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder,
            ): Boolean {
                // Reordering is done by onMove alone; returning false means the helper does not
                // treat the move as done by itself.
                onMove(viewHolder.adapterPosition, target.adapterPosition)
                return false
            }

            override fun onSwiped(
                viewHolder: RecyclerView.ViewHolder,
                direction: Int
            ) {
            }

            // With long-press dragging off, a drag begins only through startDrag (instructions) or
            // onItemLongClicked (ingredients).
            override fun isLongPressDragEnabled(): Boolean {
                return false
            }

            override fun interpolateOutOfBoundsScroll(
                recyclerView: RecyclerView,
                viewSize: Int,
                viewSizeOutOfBounds: Int,
                totalSize: Int,
                msSinceStartScroll: Long
            ): Int {
                // While dragging past a list edge, the list auto-scrolls at a fixed step in the
                // direction of the overflow, whatever the distance or elapsed time:
                // viewSizeOutOfBounds of -35 gives sign -1.0 and a step of -10, 120 gives +10, and
                // 0 gives no scroll.
                return MAX_SCROLL_DISTANCE * sign(viewSizeOutOfBounds.toDouble()).toInt()
            }
        })
    }

    private fun onIngredientHeaderToggled(
        descriptionText: TextView,
        adapter: RecipeEditPagerAdapter,
        editText: EditText,
        button: CompoundButton,
        enableHeader: Boolean,
    ) {
        // The checked state only changes the label and hint here; the header flag itself is read
        // from the checkbox when an item is added.
        if (enableHeader) {
            descriptionText.text = adapter.callback.getString(R.string.heading_header_code)
            editText.hint = adapter.callback.getString(R.string.ingredient_header_hint)
        } else {
            descriptionText.text = adapter.callback.getString(R.string.ingredient_code)
            editText.hint = adapter.callback.getString(R.string.ingredient_hint)
        }
    }

    /**
     * Wires the ingredient add row so the checkbox switches header mode and submitted or pasted
     * text becomes a new Ingredient.
     */
    fun bindIngredientHeader(
        enableHeaderCheckBox: MaterialCheckBox,
        descriptionText: TextView,
        editText: EditText
    ) {
        enableHeaderCheckBox.setOnCheckedChangeListener { button, enableHeader ->
            onIngredientHeaderToggled(descriptionText, this, editText, button, enableHeader)
        }
        // The checkbox state at submit time becomes the Ingredient's header flag.
        setupAddInput(editText, enableHeaderCheckBox) { text, enableHeader ->
            ingredientsAdapter.addIngredient(Ingredient(text, enableHeader))
        }
    }

    /**
     * Same wiring as bindIngredientHeader, but it builds Instruction items with
     * instruction-specific strings.
     */
    private fun bindInstructionHeader(
        enableHeaderCheckBox: MaterialCheckBox,
        descriptionText: TextView,
        editText: EditText
    ) {
        enableHeaderCheckBox.setOnCheckedChangeListener { button, enableHeader ->
            onInstructionHeaderToggled(descriptionText, this, editText, button, enableHeader)
        }
        setupAddInput(editText, enableHeaderCheckBox) { text, enableHeader ->
            instructionsAdapter.addInstructions(Instruction(text, enableHeader))
        }
    }

    private fun onInstructionHeaderToggled(
        descriptionText: TextView,
        adapter: RecipeEditPagerAdapter,
        editText: EditText,
        button: CompoundButton,
        enableHeader: Boolean,
    ) {
        if (enableHeader) {
            descriptionText.text = adapter.callback.getString(R.string.heading_header_code)
            editText.hint = adapter.callback.getString(R.string.instruction_header_hint)
        } else {
            descriptionText.text = adapter.callback.getString(R.string.instruction_code)
            editText.hint = adapter.callback.getString(R.string.instruction_hint)
        }
    }

    /**
     * Shared by both add rows: the editor action adds a single item, and the filter turns
     * multi-line pastes into several items.
     */
    private fun setupAddInput(
        editText: EditText,
        enableHeaderCheckBox: CheckBox,
        addItem: (String, Boolean) -> Unit,
    ) {
        // Asks the keyboard for plain text with sentence capitalization.
        editText.setRawInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES)
        editText.setOnEditorActionListener { view, actionId, event ->
            onAddItemEditorAction(
                editText,
                enableHeaderCheckBox,
                this,
                editText,
                addItem,
                view,
                actionId,
                event
            )
        }
        // Assigning the array replaces any filters set before, so this paste filter is the only
        // one on the add field.
        editText.filters = arrayOf(InputFilter { source, start, end, dest, dstart, dend ->
            handlePastedText(
                editText,
                this,
                editText,
                addItem,
                enableHeaderCheckBox,
                source,
                start,
                end,
                dest,
                dstart,
                dend
            )
        })
    }

    // Every non-blank line of a multi-line input becomes a new item.
    private fun handlePastedText(
        editText: EditText,
        adapter: RecipeEditPagerAdapter,
        input: EditText,
        addItem: (String, Boolean) -> Unit,
        enableHeaderCheckBox: CheckBox,
        source: CharSequence?,
        start: Int,
        end: Int,
        dest: Spanned?,
        dstart: Int,
        dend: Int,
    ): CharSequence? {
        // Returning null from an InputFilter keeps the input as typed, so typing without a line
        // break is left alone.
        val text = source?.toString() ?: return null
        if (!text.contains("\n")) {
            return null
        }
        // Rebuilds what the field would hold after the insert. For example, a field holding "Salt"
        // with "\nPepper\n\nOil" pasted at the end gives "Salt\nPepper\n\nOil", which yields the
        // items Salt, Pepper and Oil; the blank line is skipped.
        val fulltext = editText.text.toString().replaceRange(dstart, dend, text).toString()
        val texts = fulltext.split("\n")
        for (it in texts) {
            if (it.isNotBlank()) {
                addItem(it, enableHeaderCheckBox.isChecked)
                // The checkbox is cleared after the first item, so only the first pasted line can
                // become a header.
                enableHeaderCheckBox.isChecked = false
            }
        }
        // The field is emptied and "" is returned so the pasted text is not also inserted into it.
        editText.setText("")
        adapter.callback.hideKeyboard(input.windowToken)
        return ""
    }

    /**
     * Runs on an editor action in an add row, for example the keyboard's Done key.
     */
    private fun onAddItemEditorAction(
        editText: EditText,
        enableHeaderCheckBox: CheckBox,
        adapter: RecipeEditPagerAdapter,
        input: EditText,
        addItem: (String, Boolean) -> Unit,
        view: TextView,
        actionId: Int,
        event: KeyEvent?,
    ): Boolean {
        val enteredText = editText.text.toString()
        // Blank input adds nothing; it only resets the row and hides the keyboard.
        if (enteredText.isBlank()) {
            enableHeaderCheckBox.isChecked = false
            editText.setText("")
            adapter.callback.hideKeyboard(input.windowToken)
            return true
        }
        addItem(enteredText, enableHeaderCheckBox.isChecked)
        enableHeaderCheckBox.isChecked = false
        editText.setText("")
        // After a successful add, focus and the keyboard stay on the field so the next item can be
        // typed right away; returning true consumes the action.
        editText.requestFocus()
        adapter.callback.showSoftKeyboard(editText)
        return true
    }

    /**
     * Editor action in an existing item's field. Text is already stored through onTextChanged, so
     * the only work here is to delete an emptied item and hide the keyboard, whatever the text.
     */
    private fun onItemEditorAction(
        editText: EditText,
        deleteItem: () -> Unit,
        adapter: RecipeEditPagerAdapter,
        input: EditText,
        view: TextView,
        actionId: Int,
        event: KeyEvent?,
    ): Boolean {
        val text = editText.text.toString()
        if (text.isBlank()) {
            deleteItem()
        }
        adapter.callback.hideKeyboard(input.windowToken)
        return true
    }

    private fun onItemFocusChange(
        editText: EditText,
        deleteItem: () -> Unit,
        view: View,
        hasFocus: Boolean,
    ) {
        // Leaving a field that was cleared or left blank removes its item, so blank items do not
        // linger in the list.
        if (!hasFocus) {
            val name = editText.text.toString()
            if (name.isBlank()) {
                deleteItem()
            }
        }
    }

    // The first non-blank line replaces the edited item's text, the following lines become new items.
    private fun filterPastedItems(
        editText: EditText,
        deleteItem: () -> Unit,
        adapter: RecipeEditPagerAdapter,
        input: EditText,
        addItem: (String, Boolean) -> Unit,
        source: CharSequence?,
        start: Int,
        end: Int,
        dest: Spanned?,
        dstart: Int,
        dend: Int,
    ): CharSequence? {
        val text = source?.toString() ?: return null
        if (!text.contains("\n")) {
            return null
        }
        // For example, an item "Flour" with "\nSugar\nEggs" pasted at its end gives
        // "Flour\nSugar\nEggs": the field becomes "Flour", and Sugar and Eggs are added as
        // non-header items after it.
        val fulltext = editText.text.toString().replaceRange(dstart, dend, text).toString()
        var first = false
        val nextLines = mutableListOf<String>()
        for (it in fulltext.split("\n")) {
            if (it.isNotBlank()) {
                if (!first) {
                    // The line set here holds no line break, so the filter call that setText
                    // triggers returns null.
                    editText.setText(it)
                    first = true
                } else {
                    nextLines.add(it)
                }
            }
        }
        // Each item goes in right below this one, so the last line is added first to keep the order.
        nextLines.asReversed().forEach { addItem(it, false) }
        // If every line was blank, the edited item is removed.
        if (!first) {
            deleteItem()
        }
        adapter.callback.hideKeyboard(input.windowToken)
        return ""
    }

    /**
     * The add row is inflated separately and handed to the adapter, and its EditText is wired
     * through bindIngredientHeader.
     */
    private fun createIngredientsPage(container: ViewGroup): View {
        val binding = EditRecipeIngredientsTabBinding.inflate(LayoutInflater.from(context), container, false)
        val addItemBinding = EditRecipeAddIngredientItemBinding.inflate(LayoutInflater.from(context), container, false)
        ingredientsAdapter.setAddIngredientView(addItemBinding.root)
        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = ingredientsAdapter
        }
        ingredientsTouchHelper.attachToRecyclerView(binding.recyclerView)
        bindIngredientHeader(addItemBinding.headerCheck, addItemBinding.descriptionText, addItemBinding.itemInput)
        // Tapping anywhere on the add row brings up the keyboard for its input.
        addItemBinding.root.setOnClickListener {
            focusIngredientInput(addItemBinding.itemInput)
        }
        // PagerAdapter requires instantiateItem to add the page to the container; the returned
        // root is the key later checked in isViewFromObject and removed in destroyItem.
        container.addView(binding.root)
        return binding.root
    }

    private fun focusIngredientInput(itemInput: EditText) {
        callback.showSoftKeyboard(itemInput)
    }


    /**
     * Mirrors createIngredientsPage for the instruction list, its add row and its touch helper.
     */
    private fun createInstructionsPage(container: ViewGroup): View {
        val binding = EditRecipeInstructionsTabLayoutBinding.inflate(LayoutInflater.from(context), container, false)
        val addInstructionItemBinding = EditRecipeAddInstructionItemBinding.inflate(LayoutInflater.from(context), container, false)
        instructionsAdapter.setAddInstructionView(addInstructionItemBinding.root)
        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = instructionsAdapter
        }
        instructionsTouchHelper.attachToRecyclerView(binding.recyclerView)
        bindInstructionHeader(addInstructionItemBinding.headerCheck, addInstructionItemBinding.descriptionText, addInstructionItemBinding.itemInput)
        addInstructionItemBinding.root.setOnClickListener {
            focusInstructionInput(addInstructionItemBinding.itemInput)
        }
        container.addView(binding.root)
        return binding.root
    }

    private fun focusInstructionInput(itemInput: EditText) {
        callback.showSoftKeyboard(itemInput)
    }

    /**
     * The result comes from the ingredient adapter's getFilledIngredients; getInstructions
     * likewise reads the instruction adapter.
     */
    fun getIngredients(): List<Ingredient> {
        return ingredientsAdapter.getFilledIngredients()
    }

    fun getInstructions(): List<Instruction> {
        return instructionsAdapter.getNonBlankInstructions()
    }

    fun setIngredients(ingredients: List<Ingredient>) {
        // toMutableList hands the adapter a new list, so later edits do not touch the caller's
        // list.
        ingredientsAdapter.setIngredients(ingredients.toMutableList())
    }

    fun setInstructions(instructions: List<Instruction>) {
        instructionsAdapter.setInstructions(instructions.toMutableList())
    }

    override fun getCount(): Int {
        return tabNames.size
    }

    /**
     * The key object returned by instantiateItem is the page view itself, so a plain equality
     * check matches a view to its page.
     */
    override fun isViewFromObject(view: View, item: Any): Boolean {
        return view == item
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return tabNames[position]
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        return when (position) {
            0 -> createIngredientsPage(container)
            1 -> createInstructionsPage(container)
            else -> Unit
        }
    }

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        // Assumes the key is a View, as returned by both page builders.
        container.removeView(item as View)
    }

    /**
     * Both keyboard calls are forwarded to the host, so the item adapters only need this object as
     * their callback.
     */
    override fun showSoftKeyboard(view: View) {
        callback.showSoftKeyboard(view)
    }

    override fun hideKeyboard(windowToken: IBinder?) {
        callback.hideKeyboard(windowToken)
    }

    /**
     * Wires a field of an existing list item: the editor action and loss of focus delete it when
     * blank, every edit updates it, and multi-line pastes split it into several items.
     */
    override fun setupEditText(
        editText: EditText,
        addItem: (String, Boolean) -> Unit,
        updateItem: (String) -> Unit,
        deleteItem: () -> Unit
    ) {
        editText.setRawInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES)
        editText.setOnEditorActionListener { view, actionId, event ->
            onItemEditorAction(
                editText,
                deleteItem,
                this,
                editText,
                view,
                actionId,
                event
            )
        }
        editText.setOnFocusChangeListener { view, hasFocus ->
            onItemFocusChange(
                editText,
                deleteItem,
                view,
                hasFocus
            )
        }
        // Every text change is passed on at once through updateItem, so there is no separate save
        // step.
        editText.onTextChanged {
            updateItem(it)
        }
        // The paste filter runs before the length limit, so it sees every pasted line; the limit
        // then cuts what stays in the field.
        editText.filters = arrayOf(
            InputFilter { source, start, end, dest, dstart, dend ->
                filterPastedItems(
                    editText,
                    deleteItem,
                    this,
                    editText,
                    addItem,
                    source,
                    start,
                    end,
                    dest,
                    dstart,
                    dend
                )
            },
            InputFilter.LengthFilter(maxItemLength))
    }

    /**
     * Drags started through startDrag always go to the instruction list's helper, and those from
     * onItemLongClicked go to the ingredient list's helper.
     */
    override fun startDrag(viewHolder: RecyclerView.ViewHolder) {
        instructionsTouchHelper.startDrag(viewHolder)
    }

    override fun onItemLongClicked(viewHolder: RecyclerView.ViewHolder) {
        ingredientsTouchHelper.startDrag(viewHolder)
    }

    /**
     * Implemented by the screen that owns the pager, which supplies strings and keyboard control.
     */
    interface Host {
        fun getString(resId: Int): String
        fun showSoftKeyboard(view: View)
        fun hideKeyboard(windowToken: IBinder?)
    }

    companion object {
        /**
         * Pixel step per auto-scroll call used in interpolateOutOfBoundsScroll.
         */
        private const val MAX_SCROLL_DISTANCE = 10
    }
}
