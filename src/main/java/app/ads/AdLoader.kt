/*
 * Keeps the feed's ad settings as they were given and hands each back unchanged through AdConfig;
 * it loads and creates no ads itself.
 */
package app.ads

import com.dalmedex.chefs.model.ads.Ad

class AdLoader(
    private val initialAds: List<Ad>,
    private val adFactory: AdFactory,
    private val firstAdPosition: Int,
    private val adInterval: Int,
    private val adsPerPage: Int,
) : AdConfig {
    override fun initialAds() = initialAds
    override fun adPageFactory() = adFactory
    override fun firstAdPosition() = firstAdPosition
    override fun adInterval() = adInterval
    override fun adsPerPage() = adsPerPage
}
