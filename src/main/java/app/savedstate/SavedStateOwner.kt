/*
 * Declares a lifecycle owner that also supplies a SavedStateRegistry.
 */
package app.savedstate

import androidx.lifecycle.LifecycleOwner
import androidx.savedstate.SavedStateRegistry

interface SavedStateOwner : LifecycleOwner {

    fun getSavedStateRegistry(): SavedStateRegistry

}
