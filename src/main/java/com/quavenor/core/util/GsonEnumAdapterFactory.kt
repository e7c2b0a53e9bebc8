/*
 * Gson factory that lets an enum fall back to a constant marked DefaultEnumValue when its value
 * reads as null, for example a name that no constant has.
 */
package com.quavenor.core.util

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.internal.bind.TypeAdapters
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

class GsonEnumAdapterFactory : TypeAdapterFactory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : Any?> create(gson: Gson, type: TypeToken<T>): TypeAdapter<T>? {
        val clazz = type.rawType
        val delegate = TypeAdapters.ENUM_FACTORY.create(gson, type)

        // Returns null for non-enum types or enums with no marked field, so Gson moves on to other
        // factories.
        return if (delegate == null || !clazz.fields.any {
                it.annotations.any { it is DefaultEnumValue }
            }) null else EnumAdapter(clazz, delegate)
    }

    class EnumAdapter<T>(val clazz: Class<*>, val baseAdapter: TypeAdapter<T>) : TypeAdapter<T>() {

        override fun write(out: JsonWriter, value: T?) {
            return baseAdapter.write(out, value)
        }

        @Suppress("UNCHECKED_CAST")
        override fun read(input: JsonReader): T? {
            // The marked constant is the enum's static field, read with a null receiver; if
            // several are marked, the first one wins.
            return baseAdapter.read(input) ?: (clazz.fields.first { field -> field.annotations.any { it is DefaultEnumValue } }
                .apply { isAccessible = true }.get(null) as T)
        }
    }
}
