package app.savedstate

import android.view.View

/**
 * Stores the owner as a view tag under a fixed key, so later lookups must use the same key.
 */
fun View.setSavedStateOwner(owner: SavedStateOwner) {
    setTag(ResourceIds.resourceId, owner)
}
