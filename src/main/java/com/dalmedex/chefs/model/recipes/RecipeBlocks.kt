/*
 * Groups recipe blocks together with a bitmap's width and height.
 */
package com.dalmedex.chefs.model.recipes

import androidx.annotation.Keep

@Keep
data class RecipeBlocks (val blocks: MutableList<RecipeBlock>, val bitmapWidth: Int, val bitmapHeight:Int)
