package expiration

import com.quavenor.core.microservices.trading.response.instrument.TradingExpiration
import com.quavenor.instruments.Instrument
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred

/** The expiration a deal on an instrument would take: the selected one, else the nearest; none for types without. */
fun interface ExpirationUseCase {

    operator fun invoke(instrument: Instrument): Deferred<TradingExpiration?>

    companion object Selected : ExpirationUseCase {
        override fun invoke(instrument: Instrument): Deferred<TradingExpiration?> =
            CompletableDeferred(instrument.selectedExpiration ?: instrument.nearestExpiration)
    }
}
