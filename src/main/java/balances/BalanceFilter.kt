package balances

import com.quavenor.core.microservices.internalbilling.response.Balance

/** The shared test behind core.rx.BalancePredicateAdapter: lets through the stream's balances ([Balance]) only. */
class BalanceFilter private constructor() : (Any) -> Boolean {
    override fun invoke(item: Any): Boolean = item is Balance

    companion object {
        @JvmField val INSTANCE = BalanceFilter()
    }
}
