/*
 * Request for an ingredients recipe search: the ingredients query, plus loadSize and loadFrom as
 * paging values.
 */
package com.dalmedex.chefs.datasource.remote.model.aws_lambda

import androidx.annotation.Keep

import com.dalmedex.chefs.model.search_recipes.SearchIngredientsQuery

@Keep
data class SearchIngredientsRecipesInput(
    val searchQuery: SearchIngredientsQuery,
    val loadSize: Int,
    val loadFrom: Int
)
