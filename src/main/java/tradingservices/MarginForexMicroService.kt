package tradingservices

import com.quavenor.core.microservices.trading.TradingMicroService

/** Margin forex: commands go to the "marginal-forex" microservice. */
class MarginForexMicroService : TradingMicroService {
    override fun getOptionMs(): String = "marginal-forex"
}
