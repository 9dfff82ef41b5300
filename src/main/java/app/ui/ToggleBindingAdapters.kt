package app.ui

import android.widget.LinearLayout
import androidx.core.view.children
import androidx.viewpager.widget.ViewPager
import com.dalmedex.chefs.util.views.ScrollingCoordinatorLayout

object ToggleBindingAdapters {

    /** The header scrolls away only when it holds a picture, or always when [always] is set. */
    @JvmStatic
    fun setHasImages(layout: ScrollingCoordinatorLayout, hasImages: Boolean, always: Boolean) {
        // When always is true, hasImages has no effect; the edit screen passes true.
        layout.isScrollingEnabled = hasImages || always
    }

    /**
     * The panel under the header shows the tab at [selectedPosition] in its pager; [hasImages] and
     * [always] are the header's condition, as in [setHasImages].
     */
    @JvmStatic
    fun bindPanel(panel: LinearLayout, hasImages: Boolean, always: Boolean, selectedPosition: Int) {
        // Every ViewPager child of the panel moves to the same position; other children are left
        // as they are.
        panel.children.filterIsInstance<ViewPager>().forEach { it.currentItem = selectedPosition }
    }
}
