/*
 * Keeps registered engine listeners and calls each in the order added, passing the wrapped engine
 * and, on update, its state read at that moment.
 */
package app.engine

import app.engine.core.RecipeEngine

class EngineListenerHub(private val engine: RecipeEngine) {
    private val listeners = mutableListOf<RecipeEngine.EngineListener>()

    fun addListener(listener: RecipeEngine.EngineListener) {
        // An equal listener is added once only.
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    fun notifyUpdated() {
        listeners.forEach { it.onEngineUpdated(engine, engine.currentState()) }
    }

    fun notifyStopped() {
        listeners.forEach { it.onEngineStopped(engine) }
    }
}
