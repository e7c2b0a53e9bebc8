package json

import com.google.gson.JsonSyntaxException

/** Reads JSON text into a class with the app's Gson ([JsonMapper]). */
object JsonUtils {
    /** The value of [json] as [type]; fails on text that is not valid JSON for it. */
    @JvmStatic
    fun <T> fromJson(json: String, type: Class<T>): T = JsonMapper.get().fromJson(json, type)

    /** The value of [json] as [type], or null when the text is empty or not valid JSON for it. */
    @JvmStatic
    fun <T> parse(json: String?, type: Class<T>): T? = try {
        if (json.isNullOrBlank()) null else JsonMapper.get().fromJson(json, type)
    } catch (e: JsonSyntaxException) {
        null
    }
}
