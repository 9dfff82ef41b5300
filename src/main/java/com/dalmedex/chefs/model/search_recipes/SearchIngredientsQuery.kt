/*
 * Query over a list of ingredients. It is blank only when the list is empty, so a list of blank
 * strings is not blank.
 */
package com.dalmedex.chefs.model.search_recipes

import androidx.annotation.Keep

@Keep
data class SearchIngredientsQuery(var ingredients: MutableList<String> = mutableListOf()) : Query() {
    override fun isBlank(): Boolean = ingredients.isEmpty()
}
