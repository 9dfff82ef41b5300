/*
 * Holds one page of web recipe entries and an optional two-string key, which is null by default.
 */
package com.dalmedex.chefs.datasource.remote.model.aws_lambda

import androidx.annotation.Keep

@Keep
data class SearchWebRecipesOutput(
    val recipes: List<WebRecipeRemoteEntity>,
    val nextPageKey: Pair<String, String>? = null
)
