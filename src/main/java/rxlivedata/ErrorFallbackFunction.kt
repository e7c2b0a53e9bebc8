package rxlivedata

import io.reactivex.functions.Function

/** An Rx error step that answers a failure with [fallback]'s value. */
class ErrorFallbackFunction<T : Any>(private val fallback: (Throwable) -> T) : Function<Throwable, T> {
    override fun apply(error: Throwable): T = fallback(error)
}
