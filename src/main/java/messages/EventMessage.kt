package messages

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.internal.bind.JsonTreeReader
import com.google.gson.stream.JsonReader
import java.lang.reflect.Type

/**
 * One message the server pushed on the bus: its event name, the microservice it came from ("" for
 * none) and its body.
 */
class EventMessage(
    val name: String,
    val requestId: String,
    val version: String?,
    val body: JsonElement,
    private val gson: Gson
) {
    val microserviceName: String get() = requestId

    /** The body as a reader, for hand-written parsers. */
    fun reader(): JsonReader = JsonTreeReader(body)

    /**
     * Reads the body with [parser] when one is given, otherwise with Gson into [responseClass] or
     * [responseType].
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> parse(responseClass: Class<T>?, responseType: Type?, parser: ((JsonReader) -> T)?): T = when {
        parser != null -> parser(reader())
        responseClass != null -> gson.fromJson(body, responseClass)
        responseType != null -> gson.fromJson<T>(body, responseType)
        else -> body as T
    }

    override fun toString(): String = "EventMessage(name=$name, microservice=$requestId, body=$body)"

    companion object {
        fun empty(name: String, gson: Gson) = EventMessage(name, "", null, JsonNull.INSTANCE, gson)
    }
}
