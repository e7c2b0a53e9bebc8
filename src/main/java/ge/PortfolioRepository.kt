/*
 * Turns a set of position ids into a live stream of their server state: a subscription request
 * goes out first, and its result opens the state stream.
 */
package ge

import com.quavenor.core.microservices.portfolio.IPortfolioRequests
import com.quavenor.core.microservices.portfolio.response.PositionsState
import io.reactivex.Flowable

/**
 * Live server state of chosen open positions (PnL, rates), by position id.
 */
interface PortfolioRepository {
    fun observePositionsState(ids: Set<String>): Flowable<PositionsState>

    class Impl(private val requests: IPortfolioRequests) : PortfolioRepository {
        // The state stream is opened only after subscribePositions emits; flatMapPublisher hands
        // that value to observePositionsState, and a failed subscription ends the flow with its
        // error.
        override fun observePositionsState(ids: Set<String>): Flowable<PositionsState> =
            requests.subscribePositions(ids)
                .flatMapPublisher { requests.observePositionsState(it) }
    }
}
