/*
 * Holds one page of recipes and a nextPageFrom value, which is null by default.
 */
package com.dalmedex.chefs.datasource.remote.model.aws_lambda

import androidx.annotation.Keep

import com.dalmedex.chefs.datasource.remote.model.RecipeRemoteEntity

@Keep
data class SearchAppRecipesOutput(
    val recipes: List<RecipeRemoteEntity>,
    val nextPageFrom: Int? = null
)
