package json

import com.google.gson.Gson

/** Gives the app's JSON reader ([JsonMapper]'s Gson) to code that parses response bodies. */
object JsonProvider {

    @JvmStatic
    fun instance(): Reader = Reader(JsonMapper.get())

    class Reader(private val gson: Gson) {
        /** Reads [json] into an instance of [type] (Gson's fromJson). */
        fun <T> d(json: String, type: Class<T>): T = gson.fromJson(json, type)
    }
}
