package com.dalmedex.chefs.util.views

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import com.google.android.material.textview.MaterialTextView

/** A long text folded to a few lines; a tap shows it whole and another folds it again. */
class ReadMoreTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    MaterialTextView(context, attrs) {

    /**
     * A layout maxLines from 1 up to Int.MAX_VALUE - 1 is kept as the folded height; an unset or
     * non-positive value folds to 4 lines.
     */
    private val foldedLines = maxLines.takeIf { it in 1 until Int.MAX_VALUE } ?: 4

    init {
        maxLines = foldedLines
        ellipsize = TextUtils.TruncateAt.END
        // The expanded state is Int.MAX_VALUE, so comparing with foldedLines tells the two states
        // apart.
        setOnClickListener { maxLines = if (maxLines == foldedLines) Int.MAX_VALUE else foldedLines }
    }
}
