package n7

import app.AppComponent
import com.quavenor.core.microservices.trading.TradingServiceHolder

/** The trading requests of the app graph, for the details pages that change a deal. */
object BenefitItem {
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun create(app: AppComponent): TradingServiceHolder = TradingServiceHolder
}
