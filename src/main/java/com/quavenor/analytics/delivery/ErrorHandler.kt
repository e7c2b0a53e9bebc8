package com.quavenor.analytics.delivery

import io.reactivex.functions.Consumer

/** A Kotlin error handler given where an Rx error [Consumer] is expected; [id] tells adapters apart. */
class ErrorHandler(private val function: (Throwable) -> Unit, private val id: Int) : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        function(error)
    }
}
