package errors

import io.reactivex.functions.Function

/**
 * A list stream's fallback on error: no rows. ([id] is the compiled code's index of this
 * fallback among its kind; it changes nothing.)
 */
class ErrorReturnMapper(@Suppress("unused") private val id: Int) : Function<Throwable, List<Nothing>> {
    override fun apply(error: Throwable): List<Nothing> = emptyList()
}
