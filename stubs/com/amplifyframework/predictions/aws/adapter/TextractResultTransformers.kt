/*
 * Stand-in for TextractResultTransformers of Amplify's aws-predictions (not served, see README
 * "Stand-ins"): turns Textract blocks into Amplify's prediction models.
 */
package com.amplifyframework.predictions.aws.adapter

import android.graphics.RectF
import com.amazonaws.services.textract.model.Block
import com.amplifyframework.predictions.models.BoundedKeyValue
import com.amplifyframework.predictions.models.IdentifiedText
import com.amplifyframework.predictions.models.Selection
import com.amplifyframework.predictions.models.Table

object TextractResultTransformers {

    private fun box(block: Block) = block.geometry.boundingBox.let {
        RectF(it.left, it.top, it.left + it.width, it.top + it.height)
    }

    fun fetchIdentifiedText(block: Block): IdentifiedText = IdentifiedText.builder()
        .text(block.text)
        .page(block.page)
        .box(box(block))
        .confidence(block.confidence)
        .build()

    fun fetchSelection(block: Block): Selection =
        Selection.builder().box(box(block)).selected(block.selectionStatus == "SELECTED").build()

    /** The local Textract detects no tables. */
    fun fetchTable(block: Block, blockMap: Map<String, Block>): Table? = null

    /** The local Textract detects no forms. */
    fun fetchKeyValue(block: Block, blockMap: Map<String, Block>): BoundedKeyValue? = null
}
