/*
 * Remote web recipe entry; its default values let it be built with no arguments, and toWebRecipe
 * converts it to a WebRecipe.
 */
package com.dalmedex.chefs.datasource.remote.model.aws_lambda

import androidx.annotation.Keep

import app.query.WebRecipe

import com.dalmedex.chefs.model.launch_strategy.WebsiteUrl

@Keep
class WebRecipeRemoteEntity(
    val title: String = "",
    val url: String = "",
    val isSupported: Boolean = false
) {
    /**
     * Wraps url in WebsiteUrl and passes title, url and isSupported in that order.
     */
    fun toWebRecipe(): WebRecipe {
        return WebRecipe(
            title,
            WebsiteUrl(url),
            isSupported
        )
    }
}
