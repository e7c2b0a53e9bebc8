/*
 * Streams exposure for the latest pairing of a real balance with the selected instrument. Each
 * time either source emits, the combiner works out a target time from the instrument's expiration.
 * switchMapSingle then sends a "get-active-exposure" request, dropping any still-pending request
 * for the previous pairing. Forex and CFD instruments produce an error Single instead of a
 * request.
 */
package com.quavenor.keyboard.calculator

import com.quavenor.core.connect.compat.BusRequestFactory
import com.quavenor.core.CoreServices
import com.quavenor.core.data.mediators.BalanceData
import com.quavenor.core.data.mediators.BalanceMediator
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.manager.TimeManager
import com.quavenor.core.microservices.risks.RisksRequests
import com.quavenor.core.microservices.risks.response.Exposure
import com.quavenor.instruments.Instrument
import com.quavenor.instruments.InstrumentRepository
import ha.RequestSender
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import java.util.concurrent.TimeUnit
import usecases.ExposureUseCase

class AmountCalculatorExposureUseCaseImpl(
    private val balanceMediator: BalanceMediator,
    private val instrumentRepository: InstrumentRepository,
    private val timeServer: TimeManager,
    private val risksRequests: RisksRequests
) : ExposureUseCase {

    /**
     * combineLatest emits only after both sources have emitted once. Equal consecutive balances
     * are skipped, and practice balances are filtered out, so switching to practice leaves the
     * last real pairing in effect.
     */
    override fun subscribeOnExposure(): Flowable<Exposure> =
        Flowable.combineLatest(
            balanceMediator.observeBalance()
                .distinctUntilChanged()
                .filter(BalanceData::isReal),
            instrumentRepository.observeFilteredInstruments(InstrumentRepository.expirationChanged),
            BiFunction { balance: BalanceData, instrument: Instrument ->
                val asset = instrument.asset
                val activeExpiration = instrument.selectedExpiration
                // Moment for which the exposure is requested
                val time = when {
                    // Without an expiration, exposure is requested for the current time.
                    activeExpiration == null -> timeServer.currentTime()
                    // Blitz adds the expiration's period to the current time, so the target moves
                    // with every emission.
                    asset.instrumentType == InstrumentType.BLITZ_INSTRUMENT -> timeServer.currentTime() + activeExpiration.period
                    // Expirable assets use the expiration's own fixed time.
                    asset.isExpirable() -> activeExpiration.time
                    else -> timeServer.currentTime()
                }
                Triple(balance, instrument, time)
            }
        )
            .switchMapSingle(::getActiveExposure)

    private fun getActiveExposure(triple: Triple<BalanceData, Instrument, Long>): Single<Exposure> {
        val (balance, instrument, time) = triple
        val activeId = instrument.asset.assetId
        val instrumentType = instrument.asset.instrumentType
        val currency = balance.currency.name
        // Milliseconds are truncated to whole seconds, for example 90500 becomes 90.
        val timeInSec = TimeUnit.MILLISECONDS.toSeconds(time)

        return when (instrumentType) {
            // Under switchMapSingle, this error reaches subscribers and ends the whole exposure
            // stream.
            InstrumentType.FOREX_INSTRUMENT,
            InstrumentType.CFD_INSTRUMENT -> Single.error(IllegalArgumentException("Not support cfd, forex instrument"))

            else -> {
                val builder = (CoreServices.requests() as BusRequestFactory)
                    .create(Exposure::class.java, "get-active-exposure")
                builder.version = "1.0"
                builder.addParam(activeId, "active_id")
                builder.addParam(instrumentType, "instrument_type")
                builder.addParam(currency, "currency")
                // The seconds value is handed to RequestSender along with the builder under the
                // name "time", rather than added through addParam.
                RequestSender.send(timeInSec, builder, "time")
            }
        }
    }
}
