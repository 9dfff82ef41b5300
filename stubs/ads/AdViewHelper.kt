// Stand-in for the ad network's helpers over a native ad's views (no ad network here): the
// placeholder view is itself the ad view, and releasing it has nothing to free.
package com.dalmedex.chefs.model.ads

import android.view.View

object AdViewHelper {
    fun findAdView(view: View?): View? = view

    fun release(view: View) {
    }
}
