/*
 * Distinguishes two kinds of timed counter; each constant names one kind.
 */
package app.core

enum class TimedCounterType {
    RECIPE_DETAILS_TIMER, ADD_RECIPE_FROM_IMAGE_COUNTER
}
