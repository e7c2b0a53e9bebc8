package pendingorder

import com.quavenor.core.microservices.trading.response.asset.MarginAsset
import io.reactivex.processors.BehaviorProcessor
import java.util.Optional
import java.util.UUID

/** The pending (stop) price of the next order on [asset]'s instrument [instrumentId]; none at first. */
class PendingOrderUseCase(val asset: MarginAsset, val instrumentId: UUID) {

    val price: BehaviorProcessor<Optional<Double>> = BehaviorProcessor.createDefault(Optional.empty())

    val pendingPrice: Double?
        get() = price.value?.orElse(null)
}
