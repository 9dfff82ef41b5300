package adapters

import android.content.res.ColorStateList
import android.graphics.drawable.ColorDrawable
import android.widget.ImageView

object ImageBindingAdapter {

    /** Fills the image with the colour, so a shaped image shows as a solid badge of it. */
    @JvmStatic
    fun setColor(view: ImageView, color: ColorStateList) {
        // Only the list's default colour is used, so pressed or disabled states never change the
        // fill.
        view.setImageDrawable(ColorDrawable(color.defaultColor))
    }
}
