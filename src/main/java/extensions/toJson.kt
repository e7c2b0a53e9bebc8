package extensions

import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject

// fields marked @Exclude (such as TPSLLevel.value beside its "value" string) stay out of JSON
private val gson = GsonBuilder().setExclusionStrategies(object : ExclusionStrategy {
    override fun shouldSkipField(f: FieldAttributes) = f.getAnnotation(com.quavenor.core.util.Exclude::class.java) != null
    override fun shouldSkipClass(clazz: Class<*>) = false
}).create()

/** The map as a JSON object; values are written as Gson writes them (enums by their serialized name). */
fun Map<String, *>.toJson(): JsonObject = gson.toJsonTree(this).asJsonObject
