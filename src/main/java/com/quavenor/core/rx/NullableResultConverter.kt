package com.quavenor.core.rx

import com.quavenor.core.util.NullableResult
import com.quavenor.core.util.Optional

/** Turns a live stream's [Optional] item into a [NullableResult]. */
interface NullableResultConverter {
    fun <T> convert(item: Optional<T>): NullableResult<T>
}

/** An empty item becomes a result without a value; a present one keeps it. */
val toNullableResult: NullableResultConverter = object : NullableResultConverter {
    override fun <T> convert(item: Optional<T>): NullableResult<T> = NullableResult(item.value)
}
