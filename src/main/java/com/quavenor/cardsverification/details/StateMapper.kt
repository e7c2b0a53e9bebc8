package com.quavenor.cardsverification.details

import io.reactivex.functions.Function

/** The details screen's state for each card, as RxJava's mapping [Function]. */
internal class StateMapper<T, R>(private val f: (T) -> R) : Function<T, R> {
    override fun apply(t: T): R = f(t)
}
