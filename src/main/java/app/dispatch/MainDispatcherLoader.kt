/*
 * Builds the main-thread dispatcher once at load by wrapping an async Handler on the main Looper
 * in HandlerContext; any failure leaves mainDispatcher null. createHandler chooses how to build
 * that Handler by API level. From API 28 it calls the static createAsync method through
 * reflection. On older levels it uses the constructor that takes an async flag, and falls back to
 * a plain Handler if that constructor is missing.
 */
@file:JvmName("MainDispatcherLoader")

package app.dispatch

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer

@Volatile
private var choreographer: Choreographer? = null

/**
 * Android main thread dispatcher, or null if it could not be created
 */
@JvmField
internal val mainDispatcher: DispatcherBase? = try {
    HandlerContext(createHandler(Looper.getMainLooper(), true))
} catch (t: Throwable) {
    null
}

@Suppress("DEPRECATION", "DiscouragedPrivateApi")
internal fun createHandler(
        looper: Looper,
        async: Boolean
): Handler {
    return if (async) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val method = Handler::class.java.getDeclaredMethod(
                    "createAsync",
                    Looper::class.java
            )
            method.invoke(null, looper) as Handler
        } else {
            try {
                val constructor = Handler::class.java.getDeclaredConstructor(
                        Looper::class.java,
                        Handler.Callback::class.java,
                        Boolean::class.javaPrimitiveType
                )
                // A null callback; true marks the handler async.
                constructor.newInstance(looper, null, true)
            } catch (ignored: NoSuchMethodException) {
                Handler(looper)
            }
        }
    } else {
        Handler(looper)
    }
}
