/*
 * Sealed common base for main-thread coroutine dispatchers that also support Delay.
 */
package app.dispatch

import kotlinx.coroutines.MainCoroutineDispatcher
import kotlinx.coroutines.Delay

sealed class DispatcherBase: MainCoroutineDispatcher(), Delay
