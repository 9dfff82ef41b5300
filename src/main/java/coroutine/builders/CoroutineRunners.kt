/*
 * Starts suspending functions at once on the calling thread, without interception or dispatch, so
 * their body runs until its first suspension before the caller returns. Each starter installs the
 * completion's thread context around the call. It reports a synchronous throw or return to the
 * completion itself and leaves a suspended run to resume the completion later.
 * runBlockUndispatched instead folds the block's outcome into the scope coroutine's completion
 * state.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package coroutine.builders

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.probeCoroutineCreated
import kotlinx.coroutines.COMPLETING_WAITING_CHILDREN
import kotlinx.coroutines.CompletedExceptionally
import kotlinx.coroutines.internal.ScopeCoroutine
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext
import kotlinx.coroutines.unboxState

public fun <T> (suspend () -> T).startCoroutine(
    completion: Continuation<T>,
) {
    val actualCompletion: Continuation<T> =
        probeCoroutineCreated(completion)
    val result =
        try {
            val context = completion.context
            // The context's thread-local elements are installed for the call, and the returned
            // state is handed back in the finally so they are restored even if the block throws.
            val state = updateThreadContext(context, null)
            try {
                (this as Function1<Continuation<T>, Any?>).invoke(actualCompletion)
            } finally {
                restoreThreadContext(context, state)
            }
        } catch (e: Throwable) {
            actualCompletion.resumeWith(Result.failure(e))
            return
        }
    // COROUTINE_SUSPENDED means the block will resume the completion itself later; any other value
    // is the finished result and must be delivered here.
    if (result !== COROUTINE_SUSPENDED) {
        actualCompletion.resumeWith(Result.success(result as T))
    }
}

@Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
public fun <R, T> (suspend R.() -> T).startCoroutine(
    receiver: R,
    completion: Continuation<T>,
) {
    val actualCompletion: Continuation<T> =
        probeCoroutineCreated(completion)
    val result =
        try {
            val context = completion.context
            val state = updateThreadContext(context, null)
            try {
                (this as Function2<R, Continuation<T>, Any?>).invoke(receiver, actualCompletion)
            } finally {
                restoreThreadContext(context, state)
            }
        } catch (e: Throwable) {
            actualCompletion.resumeWith(Result.failure(e))
            return
        }
    if (result !== COROUTINE_SUSPENDED) {
        actualCompletion.resumeWith(Result.success(result as T))
    }
}

@Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
internal fun <T, R> ScopeCoroutine<T>.runBlockUndispatched(
    receiver: R,
    block: suspend R.() -> T,
): Any? {
    val result =
        try {
            (block as Function2<R, Continuation<T>, Any?>).invoke(receiver, this)
        } catch (e: Throwable) {
            // A failing block becomes an exceptional completion state
            CompletedExceptionally(e)
        }
    return when {
        result === COROUTINE_SUSPENDED -> COROUTINE_SUSPENDED
        else ->
            when (val state = makeCompletingOnce(result)) {
                // The block finished but children are still running, so the caller suspends until
                // the coroutine completes.
                COMPLETING_WAITING_CHILDREN -> COROUTINE_SUSPENDED
                is CompletedExceptionally -> throw state.cause
                else -> state.unboxState()
            }
    }
}
