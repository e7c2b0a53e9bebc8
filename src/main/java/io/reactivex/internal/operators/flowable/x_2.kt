package io.reactivex.internal.operators.flowable

import io.reactivex.Flowable

/** The machine-made name of the empty flowable's holder: [c] is `Flowable.empty()`. */
object x_2 {
    @JvmField
    val c: Flowable<Any> = Flowable.empty()
}
