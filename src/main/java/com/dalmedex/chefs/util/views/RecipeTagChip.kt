package com.dalmedex.chefs.util.views

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.chip.Chip

/** A recipe's tag as a chip; its layout gives it its look. */
class RecipeTagChip @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    Chip(context, attrs) {

    /** Keeps the tag's key on the chip. */
    fun setRecipeTag(recipeTag: String) {
        // The key is stored in View.tag and replaces any tag set before.
        tag = recipeTag
    }
}
