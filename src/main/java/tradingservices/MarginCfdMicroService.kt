package tradingservices

import com.quavenor.core.microservices.trading.TradingMicroService

/** Margin CFD: commands go to the "marginal-cfd" microservice. */
class MarginCfdMicroService : TradingMicroService {
    override fun getOptionMs(): String = "marginal-cfd"
}
