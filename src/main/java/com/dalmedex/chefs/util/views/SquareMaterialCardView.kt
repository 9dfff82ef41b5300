package com.dalmedex.chefs.util.views

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.card.MaterialCardView

/** A card as high as it is wide, e.g. a tile in a grid. */
class SquareMaterialCardView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    MaterialCardView(context, attrs) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The width spec also serves as the height spec, so an exact 200 px width gives a 200 px
        // card.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec)
    }
}
