/*
 * Lazily creates one shared T from the argument given on the first get call.
 */
package app.core

open class SingleInstanceHolder<out T : Any, in A>(creator: (A) -> T) {
    private var creator: ((A) -> T)? = creator
    @Volatile private var value: T? = null

    fun get(arg: A): T {
        val checkInstance = value
        if (checkInstance != null) {
            return checkInstance
        }
        // The second check under the lock stops two threads from both creating a value. Clearing
        // creator afterwards drops the lambda once it has run.
        return synchronized(this) {
            val checkInstanceAgain = value
            if (checkInstanceAgain != null) {
                checkInstanceAgain
            } else {
                val created = creator!!.invoke(arg)
                value = created
                creator = null
                created
            }
        }
    }
}
