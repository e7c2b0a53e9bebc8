package lambdas

import android.content.Context
import com.quavenor.core.CoreServices
import com.quavenor.core.data.prefs.SharedPrefs
import com.quavenor.instrument.quantitytools.QuantityManager

/** Makes the quantity prefs of one user: a preferences file of its own per user id. */
class FactoryLambda(@Suppress("unused") private val id: Int) : (Long) -> QuantityManager.UserPrefs {
    override fun invoke(userId: Long): QuantityManager.UserPrefs {
        val sp = CoreServices.getContext().getSharedPreferences("quantity-user-$userId", Context.MODE_PRIVATE)
        return QuantityManager.UserPrefs(userId, SharedPrefs(sp))
    }
}
