package trading

import com.quavenor.PendingPrice
import io.reactivex.Flowable
import io.reactivex.processors.BehaviorProcessor

/** The pending-deal price chosen on the chart or the deal panel, the latest one first. */
class PendingPriceRepository {
    private val prices = BehaviorProcessor.createDefault(PendingPrice.market)

    fun send(price: PendingPrice) = prices.onNext(price)

    fun observePendingPrice(): Flowable<PendingPrice> = prices.onBackpressureLatest()
}
