package quantity

import com.quavenor.instrument.quantitytools.QuantityManager

/** The cache key of a user's quantity prefs: the user id. */
class CacheKeyLambda(@Suppress("unused") private val id: Int) : (QuantityManager.UserPrefs) -> Long {
    override fun invoke(prefs: QuantityManager.UserPrefs): Long = prefs.userId
}
