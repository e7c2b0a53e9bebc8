package com.quavenor.portfolio.fragment

import io.reactivex.functions.Function

/** A Kotlin function given where an Rx [Function] is expected; [id] tells adapters apart. */
class PagerPageLambda<T, R>(private val function: (T) -> R, private val id: Int) : Function<T, R> {
    override fun apply(value: T): R = function(value)
}
