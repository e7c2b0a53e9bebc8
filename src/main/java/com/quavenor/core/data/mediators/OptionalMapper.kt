package com.quavenor.core.data.mediators

import io.reactivex.functions.Function

/** An Rx mapping step that applies [mapper]; [id] only tells apart the steps made from one place. */
class OptionalMapper<T : Any, R : Any>(private val mapper: (T) -> R, @Suppress("unused") private val id: Int = 0) : Function<T, R> {
    override fun apply(value: T): R = mapper(value)
}
