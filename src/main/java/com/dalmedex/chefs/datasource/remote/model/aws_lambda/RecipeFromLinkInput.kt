package com.dalmedex.chefs.datasource.remote.model.aws_lambda

import androidx.annotation.Keep

import com.dalmedex.chefs.model.launch_strategy.WebsiteUrl

/**
 * The page to read the recipe from.
 */
@Keep
data class RecipeFromLinkInput(
    val url: WebsiteUrl
)
