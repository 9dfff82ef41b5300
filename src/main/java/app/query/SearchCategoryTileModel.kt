package app.query

/** A recipe tag as a tile: its label, its colour as "#rrggbb" and its picture. */
data class SearchCategoryTileModel(val textId: Int, val color: String, val drawableId: Int)
