package unnamed

import io.reactivex.functions.Function

/** A Kotlin function as RxJava's onErrorReturn [Function]: the item an error is replaced by. */
class ErrorReturnAdapter<R>(private val f: (Throwable) -> R, @Suppress("UNUSED_PARAMETER") id: Int) : Function<Throwable, R> {
    override fun apply(t: Throwable): R = f(t)
}
