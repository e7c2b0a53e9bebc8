package com.quavenor.core.ext

import kotlin.reflect.KClass

/** Small helpers of the core extensions, for callers that use them as statics. */
object CoreExt {
    /** Rounds down to a multiple of [alignment] (a power of two): 13 with 8 gives 8. */
    @JvmStatic
    fun alignDown(value: Int, alignment: Int): Int = value and (alignment - 1).inv()

    /** Rounds up to a multiple of [alignment] (a power of two): 13 with 8 gives 16. */
    @JvmStatic
    fun alignUp(value: Int, alignment: Int): Int = alignDown(value + alignment - 1, alignment)

    @JvmStatic
    fun orZero(value: Double?): Double = value ?: 0.0

    @JvmStatic
    fun orZeroLong(value: Long?): Long = value ?: 0L

    @JvmStatic
    fun orFalse(value: Boolean?): Boolean = value ?: false

    @JvmStatic
    fun getClassName(type: KClass<*>): String = type.java.name

    @JvmStatic
    fun logTag(type: KClass<*>): String = type.java.simpleName

    /** A copy of the list with [item] inserted at [index] (-1: at the end). */
    @JvmStatic
    fun <T> addItem(list: List<T>, item: T, index: Int): List<T> =
        list.toMutableList().apply { if (index < 0) add(item) else add(index, item) }

    /** A copy of the list without the item at [index]. */
    @JvmStatic
    fun <T> removeItem(list: List<T>, index: Int): List<T> = list.toMutableList().apply { removeAt(index) }

    /** A copy of the list with the item at [index] replaced by [item]. */
    @JvmStatic
    fun <T> replaceItem(list: List<T>, index: Int, item: T): List<T> = list.toMutableList().apply { set(index, item) }
}
