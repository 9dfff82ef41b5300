package app.core

/**
 * Covariant in T, so a Failure (a Result<Nothing>) can be returned wherever any Result<T> is
 * expected.
 */
sealed class Result<out T: Any> {
    data class Success<out T: Any>(val data: T): Result<T>()
    data class Failure(val exception: Exception): Result<Nothing>()

    override fun toString(): String {
        return when (this) {
            is Success -> "Success[data=$data]"
            is Failure -> "Failure[exception=$exception]"
        }
    }
}
