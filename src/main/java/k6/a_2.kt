package k6

import com.google.gson.JsonElement
import com.google.gson.JsonObject

/** The body of a command answer as a JSON object, with lookups by key. */
class a_2(val json: JsonObject) {

    /** The value under [key], or null when there is none. */
    fun get(key: String): JsonElement? = json.get(key)?.takeUnless { it.isJsonNull }

    /** Each object of the array under [key] mapped with [transform]; null when there is no such array. */
    fun <T> mapArray(key: String, transform: (a_2) -> T): List<T>? =
        json.get(key)?.takeIf { it.isJsonArray }?.asJsonArray
            ?.filter { it.isJsonObject }
            ?.map { transform(a_2(it.asJsonObject)) }
}
