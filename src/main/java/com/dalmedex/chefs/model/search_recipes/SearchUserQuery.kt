/*
 * Query for one user id, which is blank when the id is empty or only whitespace.
 */
package com.dalmedex.chefs.model.search_recipes

import androidx.annotation.Keep

@Keep
data class SearchUserQuery(val userId: String) : Query() {
    override fun isBlank(): Boolean = userId.isBlank()
}
