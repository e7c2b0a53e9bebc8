package com.quavenor.core.data.model.aud

/**
 * One add, update or delete of an item in a list that the server keeps. Open, so that a list's own
 * events (a created, updated or removed item with what it was before) can be told apart by kind.
 */
open class AudEvent<T>(val type: Type, val item: T) {

    /** The item, under its other name. */
    val value: T get() = item

    val isUpdate: Boolean get() = type == Type.UPDATE

    override fun equals(other: Any?): Boolean =
        other is AudEvent<*> && other.javaClass == javaClass && other.type == type && other.item == item

    override fun hashCode(): Int = 31 * type.hashCode() + (item?.hashCode() ?: 0)

    override fun toString(): String = "AudEvent(type=$type, item=$item)"

    enum class Type { ADD, UPDATE, DELETE }
}
