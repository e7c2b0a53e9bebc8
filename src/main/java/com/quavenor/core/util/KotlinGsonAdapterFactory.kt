/*
 * Checks Kotlin data classes after Gson builds them, so that a non-nullable primary-constructor
 * property left null makes parsing fail. create decides per raw class, with a cached answer,
 * whether the class is a data class and, if so, wraps Gson's next adapter in an Adapter. The
 * Adapter lets that delegate read and write, then inspects each read result. The properties to
 * inspect are found once by reflection and kept per Adapter.
 */
package com.quavenor.core.util

import com.google.common.cache.CacheBuilder
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import kotlin.reflect.KClass
import kotlin.reflect.KMutableProperty1
import kotlin.reflect.KProperty1
import kotlin.reflect.full.findAnnotation
import kotlin.reflect.full.memberProperties
import kotlin.reflect.full.primaryConstructor
import kotlin.reflect.jvm.javaField
import kotlin.reflect.jvm.javaMethod

class KotlinGsonAdapterFactory : TypeAdapterFactory {
    // Key - some class that was processed, value - will this factory be able to serialize/deserialize class.
    // Values are kept for 3 minutes.
    val cache = CacheBuilder.newBuilder().expireAfterWrite(3L, TimeUnit.MINUTES)
        .build<Class<*>, Boolean>()


    @Suppress("UNCHECKED_CAST")
    override fun <T : Any> create(gson: Gson, type: TypeToken<T>): TypeAdapter<T>? {
        val clazz = type.rawType
        // On a cache miss the loader computes isData; returning null for other classes lets Gson
        // fall through to its other factories.
        return if (cache.get(clazz) { clazz.kotlin.isData })
            Adapter(this, gson, type, clazz.kotlin as KClass<T>)
        else
            null
    }


    class Adapter<T : Any>(
        factory: KotlinGsonAdapterFactory,
        gson: Gson,
        type: TypeToken<T>,
        private val kClass: KClass<T>
    ) : TypeAdapter<T>() {

        /**
         * getDelegateAdapter skips this factory, so reading does not re-enter this Adapter and
         * recurse.
         */
        private val delegate = gson.getDelegateAdapter(factory, type)
        private val propertiesCache = ConcurrentHashMap<KClass<out Any>, List<KProperty1<T, Any?>>>()


        override fun read(input: JsonReader): T? = delegate.read(input)?.apply {
            // Non-nullable primary constructor properties must have been filled by the delegate.
            @Suppress("UNCHECKED_CAST")
            val properties = propertiesCache.getOrPut(kClass) {
                // Without a primary constructor the list is empty and nothing is checked.
                val initiator = kClass.primaryConstructor ?: return@getOrPut emptyList()
                val parameters = initiator.parameters.associateByTo(mutableMapOf()) { it.name ?: "" }

                // For data class P(val id: String, val note: String?), only id is kept: note is
                // nullable, and a body property has no matching parameter.
                kClass.memberProperties.filter {
                    parameters.containsKey(it.name)
                            && it.findAnnotation<SkipNullCheck>() == null
                            && !it.returnType.isMarkedNullable
                }.onEach { property ->
                    // Make the backing field and accessors reachable for reflective reads.
                    property.javaField?.isAccessible = true
                    property.getter.javaMethod?.isAccessible = true

                    if (property is KMutableProperty1<*, *>) {
                        property.setter.javaMethod?.isAccessible = true
                    }
                } as List<KProperty1<T, Any?>>
            }

            // Only the first null property is named; Assert.fail runs before the
            // JsonParseException that aborts the read.
            properties.firstOrNull { it.get(this) == null }?.let {
                val message = "Field '${it.name}' in '$kClass' must be not null"
                Assert.fail(message)
                throw JsonParseException(message)
            }
        }

        /**
         * Writing is passed through unchanged.
         */
        override fun write(out: JsonWriter, value: T?) = delegate.write(out, value)
    }
}
