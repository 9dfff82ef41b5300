/*
 * Request for a web recipe search: the query, a page size, and an optional language and two-string
 * page key.
 */
package com.dalmedex.chefs.datasource.remote.model.aws_lambda

import androidx.annotation.Keep

import com.dalmedex.chefs.model.search_recipes.SearchQuery

@Keep
data class SearchWebRecipesInput(
    val searchQuery: SearchQuery,
    val loadSize: Int,
    val language: String?,
    val pageKey: Pair<String, String>?
)
