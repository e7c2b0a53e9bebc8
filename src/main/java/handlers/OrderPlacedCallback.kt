package handlers

import com.quavenor.instrument.invest.InvestViewModel
import com.quavenor.instrument.invest.usecase.OrderPlacedLogger
import com.quavenor.core.microservices.trading.response.order.PlaceOrderResult

/**
 * The invest confirmation's placed order: logged; the wait for its position runs in the buy use
 * case. [source] numbers the caller, [vm] and [state] are the panel and the state it confirmed.
 */
class OrderPlacedCallback(
    private val source: Int,
    private val vm: InvestViewModel,
    private val state: InvestViewModel.InvestState,
) : (PlaceOrderResult) -> Unit {
    override fun invoke(result: PlaceOrderResult) {
        OrderPlacedLogger(result)
    }
}
