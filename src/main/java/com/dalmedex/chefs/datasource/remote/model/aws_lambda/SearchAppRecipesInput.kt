/*
 * Request for an app recipe search: the query, plus loadSize and loadFrom as paging values.
 */
package com.dalmedex.chefs.datasource.remote.model.aws_lambda

import androidx.annotation.Keep

import com.dalmedex.chefs.model.search_recipes.SearchQuery

@Keep
data class SearchAppRecipesInput(
    val searchQuery: SearchQuery,
    val loadSize: Int,
    val loadFrom: Int
)
