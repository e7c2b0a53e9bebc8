package com.quavenor.portfolio.hor.invest

import io.reactivex.functions.Consumer

/** A Kotlin function given where an Rx [Consumer] is expected; [id] tells adapters apart. */
class ConsumerAdapter<T>(private val function: (T) -> Unit, private val id: Int) : Consumer<T> {
    override fun accept(value: T) {
        function(value)
    }
}
