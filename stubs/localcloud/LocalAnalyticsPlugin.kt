/*
 * Stand-in for Amplify's Pinpoint analytics plugin (see README "Stand-ins"): each recorded event
 * is a JSON line in analytics/events.log in the cloud folder.
 */
package localcloud

import android.content.Context
import com.amplifyframework.analytics.AnalyticsCategoryBehavior
import com.amplifyframework.analytics.AnalyticsEventBehavior
import com.amplifyframework.analytics.AnalyticsPlugin
import com.google.gson.JsonObject
import org.json.JSONObject

class LocalAnalyticsPlugin : AnalyticsPlugin<Any>(), AnalyticsCategoryBehavior by LocalCloud.notCalled<AnalyticsCategoryBehavior>() {
    override fun getPluginKey() = "awsPinpointAnalyticsPlugin"
    /**
     * The configuration is ignored; the Pinpoint plugin sets itself up from it and batches events
     * before sending them, while here each event is written at once.
     */
    override fun configure(pluginConfiguration: JSONObject?, context: Context) {}
    override fun getEscapeHatch(): Any? = null
    override fun getVersion() = "local"

    override fun recordEvent(analyticsEvent: AnalyticsEventBehavior) {
        LocalCloud.appendLine("analytics/events.log", JsonObject().apply {
            addProperty("name", analyticsEvent.name)
            addProperty("timestamp", System.currentTimeMillis())
            add("properties", JsonObject().apply {
                analyticsEvent.properties.forEach { add(it.key, LocalCloud.gson.toJsonTree(it.value.value)) }
            })
        })
    }
}
