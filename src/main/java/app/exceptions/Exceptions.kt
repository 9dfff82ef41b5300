/*
 * Three exception types with no message and no cause.
 */
package app.exceptions

class EmptyRecipeException : Exception()

class TimeoutException : Exception()

class NoInternetConnectionException : Exception()
