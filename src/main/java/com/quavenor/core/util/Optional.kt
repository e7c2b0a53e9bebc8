/*
 * Wraps a nullable value so it can travel where null cannot. Every accessor reads the single
 * content field, and equality goes by content, so an Optional made by of(null) equals EMPTY.
 */
package com.quavenor.core.util

/**
 * A value that may be absent. Rx streams cannot carry null, so an absent value travels as [EMPTY].
 */
class Optional<out T>(private val content: T?) {

    val value: T?
        get() = content

    val data: T?
        get() = content

    /**
     * Renamed to hasValue on the JVM because its getter would otherwise be named isPresent and
     * clash with the isPresent() function below.
     */
    @get:JvmName("hasValue")
    val isPresent: Boolean
        get() = content != null

    fun isPresent(): Boolean = content != null

    fun isEmpty(): Boolean = content == null

    fun isNotEmpty(): Boolean = content != null

    /** The value; throws [NoSuchElementException] when absent. */
    fun get(): T = content ?: throw NoSuchElementException("No value present")

    fun orNull(): T? = content

    fun getOrNull(): T? = content

    override fun equals(other: Any?): Boolean = other is Optional<*> && other.content == content

    override fun hashCode(): Int = content?.hashCode() ?: 0

    override fun toString(): String = if (content == null) "Optional.empty" else "Optional[$content]"

    companion object {
        @JvmField
        val EMPTY: Optional<Nothing> = Optional(null)

        @JvmStatic
        fun <T> of(value: T?): Optional<T> = Optional(value)

        @JvmStatic
        fun <T> empty(): Optional<T> = EMPTY

        /**
         * Absent values share the one EMPTY instance, while of makes a new wrapper even for null.
         */
        @JvmStatic
        fun <T> ofNullable(value: T?): Optional<T> = if (value == null) EMPTY else Optional(value)

        @JvmStatic
        fun <T> fromNullable(value: T?): Optional<T> = ofNullable(value)
    }
}
