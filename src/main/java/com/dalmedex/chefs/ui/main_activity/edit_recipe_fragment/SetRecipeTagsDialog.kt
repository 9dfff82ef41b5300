/*
 * Bottom sheet that lists the course tags and diet tags as checkable chips in two groups and, when
 * Done is tapped, hands the checked tag keys to the view model from editRecipeViewModel(). The
 * draft's tags seed the set of checked keys. Each chip's listener adds its key to the set or
 * removes it, and Done sends a copy of the set.
 */
package com.dalmedex.chefs.ui.main_activity.edit_recipe_fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.query.SearchCategoryTileModel
import app.ui.binding.DialogSetTagsBinding
import app.ui.binding.DialogSetTagsRecipeTagBinding
import com.dalmedex.chefs.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.chip.ChipGroup
import app.query.RecipeTags

/** Picks the edited recipe's course and diet tags (destination set_recipe_tags_dialog). */
class SetRecipeTagsDialog : BottomSheetDialogFragment() {

    /**
     * Holds the checked tag keys while the sheet is open; a linked set keeps them in the order
     * they were first checked and never holds a key twice.
     */
    private val selectedTags = linkedSetOf<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialog)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = DialogSetTagsBinding.inflate(inflater, container, false)
        val viewModel = editRecipeViewModel()
        // With no draft the set starts empty; because it is a set, seeding it again when the view
        // is rebuilt adds no duplicates.
        viewModel.getDraftLiveData().value?.let { selectedTags.addAll(it.tags) }
        addChips(binding.typesChipGroup, RecipeTags.getCourseTags())
        addChips(binding.dietsChipGroup, RecipeTags.getDietTags())
        binding.doneButton.setOnClickListener {
            // toMutableSet builds a new set, so later chip changes cannot alter the set already
            // handed to the view model.
            viewModel.updateTags(selectedTags.toMutableSet())
            dismiss()
        }
        return binding.root
    }

    /**
     * Each map key becomes one chip, labelled from its tile's textId. isChecked is set before the
     * listener is attached, so the initial state does not add or remove anything.
     */
    private fun addChips(group: ChipGroup, tags: Map<String, SearchCategoryTileModel>) {
        tags.forEach { (tag, tile) ->
            DialogSetTagsRecipeTagBinding.inflate(layoutInflater, group, false).root.apply {
                setText(tile.textId)
                isChecked = tag in selectedTags
                setOnCheckedChangeListener { _, checked ->
                    if (checked) selectedTags.add(tag) else selectedTags.remove(tag)
                }
                group.addView(this)
            }
        }
    }
}
