package mapping

import logging.Logger

/**
 * Logs what a portfolio event stream passes through, at debug level: items for the item hook,
 * errors for the error hook. [kind] names the hook (5 errors, 6 items).
 */
class MapEmptyFunction(private val kind: Int) {
    fun invoke(value: Any?) {
        if (value is Throwable) {
            Logger.d("Portfolio", "event stream failed ($kind)", value)
        } else {
            Logger.d("Portfolio", "event ($kind): $value", null)
        }
    }
}
