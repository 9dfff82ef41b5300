package app.ads

import android.content.Context
import ads.NativeAd
import com.dalmedex.chefs.model.ads.Ad

/** Makes the feed's ad pages, each over a native ad of the ad network. */
class AdFactory(private val context: Context) {
    /**
     * Each call builds a new native ad, and nothing is cached or reused.
     */
    fun createPage() = Ad(NativeAd(context))
}
