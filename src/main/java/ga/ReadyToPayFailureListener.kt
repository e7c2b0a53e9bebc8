package ga

import timber.log.Timber

/** A failed readiness check is only logged; its complete listener still publishes false. */
class ReadyToPayFailureListener : (Exception) -> Unit {
    override fun invoke(e: Exception) {
        Timber.w(e, "Google Pay readiness check failed")
    }
}
