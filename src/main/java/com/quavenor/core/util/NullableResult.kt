package com.quavenor.core.util

/**
 * A value that may be absent, as one item of a stream (Rx streams carry no nulls): live streams
 * emit it while their source has nothing yet, and the deletion-processing state is one of these.
 */
class NullableResult<out T>(val value: T?) {

    fun hasValue(): Boolean = value != null

    override fun equals(other: Any?): Boolean = other is NullableResult<*> && other.value == value

    override fun hashCode(): Int = value?.hashCode() ?: 0

    override fun toString(): String = "NullableResult($value)"
}
