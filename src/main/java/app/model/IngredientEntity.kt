/*
 * Stores an ingredient with its text as a list; fromItem wraps one string, and toItem reads back
 * only the first.
 */
package app.model

data class IngredientEntity(private val text: List<String>, private val isHeader: Boolean ) {
    fun toItem() = app.query.Ingredient( this.text[0], this.isHeader )

    companion object {
        fun fromItem(item: app.query.Ingredient) =
                IngredientEntity(listOf( item.text ), item.isHeader)


    }

}
