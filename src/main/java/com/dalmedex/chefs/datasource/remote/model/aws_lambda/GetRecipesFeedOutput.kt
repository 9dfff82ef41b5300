package com.dalmedex.chefs.datasource.remote.model.aws_lambda

import androidx.annotation.Keep

import com.dalmedex.chefs.datasource.remote.model.RecipeRemoteEntity

/**
 * A null nextPageFrom means the feed has no further page.
 */
@Keep
data class GetRecipesFeedOutput(
    val recipes: List<RecipeRemoteEntity>,
    val nextPageFrom: Int? = null
)
