/*
 * Carries a recipe that may be null, an image URL that defaults to null, and an error code that
 * defaults to 0.
 */
package com.dalmedex.chefs.datasource.remote.model.aws_lambda

import androidx.annotation.Keep

import com.dalmedex.chefs.datasource.remote.model.RecipeRemoteEntity

@Keep
data class RecipeFromLinkOutput(
    val recipe: RecipeRemoteEntity?,
    val imageUrl: String? = null,
    val errorCode: Int = 0
)
