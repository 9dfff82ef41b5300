package coroutine.builders

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted
import kotlinx.coroutines.internal.resumeCancellableWith

private fun resumeWithFailure(
    continuation: Continuation<*>,
    e: Throwable,
): Unit {
    // Hand the failure to the continuation, then rethrow it to the caller
    continuation.resumeWith(Result.failure(e))
    // Rethrowing after resuming means both the completion and the caller see the same failure.
    throw e
}

/**
 * Creates a coroutine from this suspending function with [completion] as its continuation,
 * intercepts it and resumes it through [resumeCancellableWith].
 * If starting fails, [completion] is resumed with the failure and the exception is rethrown.
 */
@Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
public fun <T> (suspend () -> T).startCoroutineCancellable(
    completion: Continuation<T>,
) {
    try {
        // Interception routes the first resume through the dispatcher of the completion's context.
        val coroutine = createCoroutineUnintercepted(completion).intercepted()
        coroutine.resumeCancellableWith(Result.success(Unit))
    } catch (e: Throwable) {
        // Failures from creating, intercepting or dispatching also reach completion, not only the
        // caller.
        resumeWithFailure(completion, e)
    }
}

/**
 * Same as above for a suspending function with [receiver]; [onCancellation] is passed on to
 * [resumeCancellableWith].
 */
@Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
public fun <R, T> (suspend R.() -> T).startCoroutineCancellable(
    receiver: R,
    completion: Continuation<T>,
    onCancellation: ((cause: Throwable) -> Unit)? = null,
) {
    try {
        val coroutine = createCoroutineUnintercepted(receiver, completion).intercepted()
        // onCancellation gets the cause if the resume is cancelled.
        coroutine.resumeCancellableWith(Result.success(Unit), onCancellation)
    } catch (e: Throwable) {
        resumeWithFailure(completion, e)
    }
}

// Resumes this already created coroutine cancellably; a failure is reported to [completion].
internal fun Continuation<Unit>.resumeCancellable(
    completion: Continuation<*>,
): Unit {
    try {
        // Dispatch goes through the interceptor, as in the builders above.
        intercepted().resumeCancellableWith(Result.success(Unit))
    } catch (e: Throwable) {
        resumeWithFailure(completion, e)
    }
}
