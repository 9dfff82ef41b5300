/*
 * Holds one text block: its number, its text lines, its box and a predicted label that can be
 * changed later.
 */
package com.dalmedex.chefs.model.recipes

import android.graphics.Rect

import androidx.annotation.Keep

@Keep
data class RecipeBlock (
    val blockNr:Int,
    val text: MutableList<String>,
    val boundingBox: Rect,
    var predictedClass: PREDICTIONS
)
