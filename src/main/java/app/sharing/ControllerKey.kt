/*
 * Adapts one provider into both a toggle source and a controller source, so that instances are
 * identified by the provider they wrap.
 */
package app.sharing

import provider.Provider
import adapter.ControllerSource
import toggle.Toggles.ToggleSource
import core.BaseController

// Wraps a provider as a toggle; equality and hash follow the wrapped provider.
class ControllerKey(
    private val provider: Provider<*>
): ToggleSource, ControllerSource {

    /**
     * This compiles only because Provider is a subtype of BaseController, so the provider itself
     * is returned, not its value.
     */
    override fun getController(): BaseController<*> {
        return provider
    }

    override fun isEnabled(): Boolean {
        // The provider must yield a Boolean, or this cast throws ClassCastException.
        return provider.get() as Boolean
    }

    override fun equals(other: Any?): Boolean {
        // This is equal only to objects that are both a toggle source and a controller source and
        // that hold an equal controller.
        return when(other) {
            is ToggleSource -> {
                when (other) {
                    is ControllerSource -> getController() == other.getController()
                    else -> false
                }
            }
            else -> false
        }
    }

    override fun hashCode(): Int {
        return getController().hashCode()
    }

}
