package app.ads

import com.dalmedex.chefs.model.ads.Ad

/** Where the feed places its ads: the first after firstAdPosition recipes, then every adInterval. */
interface AdConfig {
    fun initialAds(): List<Ad>
    fun adPageFactory(): AdFactory
    /**
     * Counted in recipes, so a value of 3 puts the first ad after three recipes.
     */
    fun firstAdPosition(): Int
    fun adInterval(): Int
    fun adsPerPage(): Int
}
