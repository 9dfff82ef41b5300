package app.dispatch

import rc.g2_2
import rc.u0_2

/**
 * Sealed, so every subclass, such as HandlerContext, must be declared in this package and module.
 */
sealed class DispatcherBase: g2_2(), u0_2
