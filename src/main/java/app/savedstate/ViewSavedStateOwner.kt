/*
 * Stores the owner as a tag on this view, under the saved-state library's registry-owner id.
 */
package app.savedstate

import android.view.View
import androidx.savedstate.R

fun View.setSavedStateOwner(owner: SavedStateOwner) {
    setTag(R.id.view_tree_saved_state_registry_owner, owner)
}
