package com.dalmedex.chefs.util.views

import android.content.Context
import android.util.AttributeSet
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.children
import com.google.android.material.appbar.AppBarLayout

/**
 * A coordinator layout whose header (the first part of its app bar) scrolls away with the content,
 * or, with scrolling off, stays shown whole above it.
 */
class ScrollingCoordinatorLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    CoordinatorLayout(context, attrs) {

    var isScrollingEnabled = true
        set(value) {
            field = value
            // Only direct AppBarLayout children change, and only their first child; a first child
            // without AppBarLayout params keeps its flags.
            children.filterIsInstance<AppBarLayout>().forEach { appBar ->
                (appBar.getChildAt(0)?.layoutParams as? AppBarLayout.LayoutParams)?.scrollFlags =
                    if (value) AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL else 0
                // A collapsed header would stay hidden without scroll flags, so it is expanded at
                // once, unanimated.
                if (!value) appBar.setExpanded(true, false)
                // New scroll flags only apply on the next layout pass.
                appBar.requestLayout()
            }
        }
}
