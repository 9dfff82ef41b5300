package app.query

/** What RecipeDao.filterRecipes narrows the own recipes by; a null field is not filtered on. */
data class RecipeFilter(
    val name: String? = null,
    val isFavourite: Boolean? = null,
    val isPrivate: Boolean? = null,
    val tags: String? = null
)
