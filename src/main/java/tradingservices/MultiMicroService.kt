package tradingservices

import com.quavenor.core.microservices.trading.TradingMicroService

/** Multi options: commands go to the "multi-options" microservice. */
class MultiMicroService : TradingMicroService {
    override fun getOptionMs(): String = "multi-options"
}
