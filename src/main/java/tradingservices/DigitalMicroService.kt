package tradingservices

import com.quavenor.core.microservices.trading.TradingMicroService

/** Digital options: commands go to the "digital-options" microservice. */
class DigitalMicroService : TradingMicroService {
    override fun getOptionMs(): String = "digital-options"
}
