/*
 * Loads images into ImageViews through Glide. loadImages first clears any earlier request on the
 * view, then shows the first URI of a list, or hides the view when the list is empty.
 */
package app.core

import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions

object ImageViews {

    @JvmStatic
    fun setImageResource(view: ImageView, resourceId: Int) {
        Glide.with(view).load(resourceId).into(view)
    }

    @JvmStatic
    fun loadImages(
        view: ImageView,
        urls: List<Uri>?,
        loadOnlyOne: Boolean,
        errorDrawable: Drawable?
    ) {
        Glide.with(view).clear(view)
        view.invalidate()

        // An empty list makes the view INVISIBLE, keeping its space, when loadOnlyOne is set, and
        // GONE otherwise. A null list leaves it VISIBLE and loads nothing.
        val emptyVisibility =
            if (loadOnlyOne) View.INVISIBLE else View.GONE

        if (urls == null) {
            view.visibility = View.VISIBLE
            return
        }

        if (urls.isEmpty()) {
            view.visibility = emptyVisibility
        } else {
            view.visibility = View.VISIBLE
            Glide.with(view)
                .load(UrlKey.create(urls[0]))
                .transition(DrawableTransitionOptions.withCrossFade())
                .error(errorDrawable)
                .centerCrop()
                .into(view)
        }
    }

}
