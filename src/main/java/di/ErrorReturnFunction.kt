package di

import io.reactivex.functions.Function

/** A stream's fallback value on an error (`onErrorReturn`): the lambda's value whatever the error. */
fun interface ErrorReturnFunction<T> : Function<Throwable, T> {
    fun value(): T

    override fun apply(t: Throwable): T = value()
}
