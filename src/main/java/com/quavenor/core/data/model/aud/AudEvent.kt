package com.quavenor.core.data.model.aud

/**
 * One add, update or delete of an item in a list that the server keeps.
 */
data class AudEvent<T>(val type: Type, val item: T) {

    /** The item, under its other name. */
    val value: T get() = item

    enum class Type { ADD, UPDATE, DELETE }
}
