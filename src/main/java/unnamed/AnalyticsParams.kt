package unnamed

import com.google.gson.JsonObject

/** An analytics event's parameters, by name. */
class AnalyticsParams {
    val json: JsonObject = JsonObject()

    fun put(name: String, value: String) = json.addProperty(name, value)
}
