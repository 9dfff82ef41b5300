/*
 * Free-text query whose text may be null, so an unset query (isNull) is kept apart from a blank
 * one.
 */
package com.dalmedex.chefs.model.search_recipes

import androidx.annotation.Keep

@Keep
data class SearchQuery(var text: String? = null) : Query() {
    fun isNull(): Boolean = text == null
    override fun isBlank(): Boolean = text.isNullOrBlank()

    /**
     * Copies only the text, so a update b sets a.text to b.text and keeps the same object a.
     */
    infix fun update(query: SearchQuery) {
        this.text = query.text
    }

}
