package com.dalmedex.chefs.ui.main_activity.own_recipes_fragment

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout

/** The own-recipes list, which can be locked (as when it is empty) with its app bar shown whole. */
class CustomRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RecyclerView(context, attrs) {

    private var appBarLayout: AppBarLayout? = null
    /**
     * While false, touches pass through without scrolling the list.
     */
    private var scrollable = true

    fun setAppBarLayoutProperty(appBarLayout: AppBarLayout) {
        this.appBarLayout = appBarLayout
    }

    fun setScrollable(scrollable: Boolean) {
        this.scrollable = scrollable
        // Nested scrolling is turned off too, so the app bar cannot be collapsed through the list.
        isNestedScrollingEnabled = scrollable
        // The app bar is expanded without animation so a locked list never leaves it half hidden.
        if (!scrollable) appBarLayout?.setExpanded(true, false)
    }

    /** Back to the top of a scrollable list, with the app bar shown. */
    fun resetScroll() {
        setScrollable(true)
        scrollToPosition(0)
        // Expanded after the scroll so the bar is fully shown at the top of the list.
        appBarLayout?.setExpanded(true, false)
    }

    /**
     * A locked list neither intercepts nor handles touches and returns false for both.
     */
    override fun onInterceptTouchEvent(e: MotionEvent): Boolean =
        scrollable && super.onInterceptTouchEvent(e)

    override fun onTouchEvent(e: MotionEvent): Boolean = scrollable && super.onTouchEvent(e)
}
