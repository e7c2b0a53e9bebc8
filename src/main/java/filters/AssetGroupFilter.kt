package filters

import com.quavenor.core.microservices.portfolio.response.AssetsState
import com.quavenor.core.microservices.portfolio.response.Subscription
import io.reactivex.functions.Consumer

/**
 * Scopes a subscribe-assets subscription to one balance: its assets-state events pass only when
 * they belong to the subscription and to [userBalanceId].
 */
class AssetGroupFilter(private val userBalanceId: Long) : Consumer<Subscription> {
    override fun accept(subscription: Subscription) {
        val subscriptionId = subscription.subscriptionId
        subscription.filter = { event ->
            event is AssetsState && event.subscriptionId == subscriptionId && event.userBalanceId == userBalanceId
        }
    }
}
