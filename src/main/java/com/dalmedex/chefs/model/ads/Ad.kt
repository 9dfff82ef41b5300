package com.dalmedex.chefs.model.ads

import android.view.ViewGroup
import ads.NativeAd

/** An ad in the feed; the ads added to it are shown with it. */
class Ad(val nativeAd: NativeAd) {
    val ads = mutableListOf<Ad>()

    /** Frees the ad's view from the row that showed it before, so another row can show it. */
    fun prepare() {
        // A view can have only one parent; adding it to a new row while it still has one throws
        // IllegalStateException.
        val view = nativeAd.adView ?: return
        (view.parent as? ViewGroup)?.removeView(view)
    }
}
