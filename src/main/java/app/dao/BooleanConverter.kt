/*
 * Converts a Boolean to an integer flag: true gives 1 and false gives 0.
 */
package app.dao

object BooleanConverter {
    private fun booleanToInt(value: Boolean): Int = if (value) 1 else 0

    fun toInt(value: Boolean): Int = booleanToInt(value)
}
