/*
 * Gives subclasses the current controller, fetched again from the provider on every access.
 */
package app.controller

import provider.Provider
import control.Controller

abstract class ControllerHolder(private val controllerProvider: Provider<Controller>) {

    protected val controller get() = controllerProvider.get()

}
