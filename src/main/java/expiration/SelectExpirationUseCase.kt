package expiration

import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.microservices.trading.response.instrument.TradingExpiration
import io.reactivex.Completable

/** Selects an expiration for the trade room's instrument, on its asset of [type]. */
fun interface SelectExpirationUseCase {
    fun select(expiration: TradingExpiration, type: InstrumentType): Completable
}
