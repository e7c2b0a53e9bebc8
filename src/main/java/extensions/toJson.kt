package extensions

import com.google.gson.Gson
import com.google.gson.JsonObject

private val gson = Gson()

/** The map as a JSON object; values are written as Gson writes them (enums by their serialized name). */
fun Map<String, *>.toJson(): JsonObject = gson.toJsonTree(this).asJsonObject
