/*
 * Forwards coroutine exceptions to the thread's uncaught-exception pre-handler, but only on API
 * levels 26 and 27. handleException checks the SDK level first, then asks findPreHandler for the
 * static method; the handler that method returns receives the current thread and the exception.
 */
package app.dispatch

import android.os.Build
import java.lang.reflect.Method
import java.lang.reflect.Modifier
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * Coroutine context element under key CoroutineExceptionHandler.Key that passes coroutine exceptions to the platform's
 * uncaught-exception pre-handler.
 */
@Suppress("unused")
internal class AndroidExceptionPreHandler : CoroutineExceptionHandler, AbstractCoroutineContextElement(CoroutineExceptionHandler.Key) {
    /**
     * Holding this object itself marks "not looked up yet"; after the first lookup it holds the
     * Method or null, so a failed lookup is cached too.
     */
    @Volatile
    private var _preHandler: Any? = this

    @Suppress("UNCHECKED_CAST")
    private fun findPreHandler(): Method? {
        if (_preHandler !== this) return _preHandler as Method?
        return try {
            val method = Thread::class.java.getDeclaredMethod("getUncaughtExceptionPreHandler") // could throw SecurityException
            if (Modifier.isPublic(method.modifiers) && Modifier.isStatic(method.modifiers)) method else null
        } catch (t: Throwable) {
            null // Could be SecurityException or NoSuchMethodException
        }.also { _preHandler = it }
    }

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || Build.VERSION_CODES.P <= Build.VERSION.SDK_INT) {
            // only used on API levels 26 and 27
            return
        }
        val preHandler = findPreHandler()?.invoke(null) as? Thread.UncaughtExceptionHandler
        preHandler?.uncaughtException(Thread.currentThread(), exception)
    }
}
