package imagerecipe

import android.net.Uri
import android.os.Bundle
import androidx.core.os.BundleCompat
import androidx.navigation.NavArgs

/** The pictures to read (key "images"); with none, the pages taken with the camera are read. */
class EditRecipeFromImageArgs(val uris: Array<Uri>? = null) : NavArgs {
    /**
     * Each element is cast to Uri; a missing images key gives null uris, meaning the camera pages.
     */
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): EditRecipeFromImageArgs = EditRecipeFromImageArgs(
            BundleCompat.getParcelableArray(bundle, "images", Uri::class.java)?.map { it as Uri }?.toTypedArray()
        )
    }
}
