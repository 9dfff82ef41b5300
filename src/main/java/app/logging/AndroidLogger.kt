/*
 * Forwards each logging call to the matching android.util.Log level and returns Log's int result.
 */
package app.logging

import android.util.Log

class AndroidLogger : Logger {
    override fun warn(tag: String, msg: String) = Log.w(tag, msg)

    /**
     * The throwable variants pass the throwable on so Log appends its stack trace.
     */
    override fun warnWithThrowable(tag: String, msg: String, tr: Throwable) = Log.w(tag, msg, tr)

    override fun error(tag: String, msg: String) = Log.e(tag, msg)

    override fun errorWithThrowable(tag: String, msg: String, tr: Throwable) = Log.e(tag, msg, tr)

    override fun debug(tag: String, msg: String) = Log.d(tag, msg)

    override fun info(tag: String, msg: String) = Log.i(tag, msg)
}
