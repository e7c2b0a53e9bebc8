package androidx.compose.material3

import timber.log.Timber

/**
 * Logs a failed request of a screen that shows nothing for the failure. [which] stands where the
 * compiled code passed the number of its merged lambda.
 */
class ih(@Suppress("unused") private val which: Int) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        Timber.w(error, "request failed")
    }
}
