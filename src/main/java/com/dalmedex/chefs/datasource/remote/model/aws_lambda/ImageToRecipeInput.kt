package com.dalmedex.chefs.datasource.remote.model.aws_lambda

import androidx.annotation.Keep

/**
 * The recognised lines of one image, the image size their boxes are measured in, and the
 * language code of the text.
 */
@Keep
data class ImageToRecipeInput(
    val textBlocks: List<TextBlock>,
    val width: Int,
    val height: Int,
    val language: String
)
