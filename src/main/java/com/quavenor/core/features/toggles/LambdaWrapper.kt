package com.quavenor.core.features.toggles

import io.reactivex.functions.Predicate

/** A Kotlin test given where an Rx [Predicate] is expected. */
class LambdaWrapper<T : Any>(private val function: (T) -> Boolean) : Predicate<T> {
    override fun test(value: T): Boolean = function(value)
}
