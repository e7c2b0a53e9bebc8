package com.quavenor.core

import io.reactivex.Flowable
import io.reactivex.functions.Function
import org.reactivestreams.Publisher

/** Stream error fallbacks. */
object Fallbacks {
    /** Ends a failed stream quietly: the error is replaced by completion. */
    @JvmField
    val DEFAULT: Function<Throwable, Publisher<Nothing>> = Function { Flowable.empty() }
}
