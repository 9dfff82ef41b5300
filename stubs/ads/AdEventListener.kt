// Stand-in for the ad network's banner listener (no ad network here).
package ads

interface AdEventListener {
    fun onLoaded()
}
