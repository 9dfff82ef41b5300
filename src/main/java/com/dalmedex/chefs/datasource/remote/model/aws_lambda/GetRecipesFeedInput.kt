package com.dalmedex.chefs.datasource.remote.model.aws_lambda

import androidx.annotation.Keep

/**
 * Language codes to show (all when empty), offset paging, and an optional tag to filter by.
 */
@Keep
data class GetRecipesFeedInput(
    val languages: List<String>,
    val loadSize: Int,
    val loadFrom: Int,
    val tag: String?
)
