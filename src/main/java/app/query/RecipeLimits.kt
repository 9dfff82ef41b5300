package app.query

/** The length and count limits a recipe is cut to, read from the int-array recipe_limits in its order. */
class RecipeLimits private constructor(private val limits: IntArray) {
    /**
     * Indexes 0 to 6 must follow recipe_limits; an array shorter than seven throws on the first
     * missing index.
     */
    fun maxNameLength() = limits[0]
    fun maxDescriptionLength() = limits[1]
    fun maxRecipeSourceLength() = limits[2]
    fun maxIngredientLength() = limits[3]
    fun maxIngredientCount() = limits[4]
    fun maxInstructionLength() = limits[5]
    fun maxInstructionCount() = limits[6]

    companion object {
        fun fromArray(limits: IntArray) = RecipeLimits(limits)
    }
}
