/*
 * Base type for search queries, where each subclass decides what makes it blank.
 */
package com.dalmedex.chefs.model.search_recipes

import androidx.annotation.Keep

@Keep
abstract class Query {

    abstract fun isBlank(): Boolean

}
