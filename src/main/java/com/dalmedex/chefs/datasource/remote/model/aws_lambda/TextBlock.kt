/*
 * Holds a piece of text, its bounding Rect if there is one, and a translation field that can be
 * changed later.
 */
package com.dalmedex.chefs.datasource.remote.model.aws_lambda

import android.graphics.Rect

import androidx.annotation.Keep

@Keep
data class TextBlock(
    val text: String,
    var translatedText: String?,
    val boundingBox: Rect?
)
