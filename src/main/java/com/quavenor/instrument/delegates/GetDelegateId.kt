package com.quavenor.instrument.delegates

import com.quavenor.core.features.marginal.MarginTradingUi
import com.quavenor.core.microservices.trading.response.asset.Asset
import com.quavenor.core.microservices.trading.response.instrument.TradingExpiration
import com.quavenor.instruments.Instrument

/**
 * Determines the delegate id for an instrument
 */
interface GetDelegateId {

    /**
     * These ids are arbitrary, non-contiguous integers, not an ordering, so a new id must not
     * reuse an existing value. NOT_DELEGATED is Integer.MAX_VALUE, which keeps it far from every
     * small delegate id. DELEGATE_ALERT is used together with DELEGATE_BINARY in
     * AlertDelegateIdProvider.
     */
    companion object {
        /** Mark for the need to eliminate the intermediate chain of delegates */
        const val NOT_DELEGATED: Int = Integer.MAX_VALUE

        /** State undetermined */
        const val DELEGATE_LOADING: Int = 2

        /** Product been closed or schedule loading */
        const val DELEGATE_CLOSED: Int = 1

        /** Binary deal state */
        const val DELEGATE_BINARY: Int = 11

        /** Missed/expired states  */
        const val DELEGATE_EXPIRABLE: Int = 3

        /** Buy now expired  */
        const val DELEGATE_EXPIRABLE_BUY_NEY: Int = 4

        /** Margin deal state  */
        const val DELEGATE_MARGIN: Int = 6

        /** Digital deal state  */
        const val DELEGATE_DIGITAL: Int = 12

        /** Alert price state  */
        const val DELEGATE_ALERT: Int = 9

        /** Deal state with Margin calculation is closed */
        const val DELEGATE_MARGIN_CLOSED_MARKET: Int = 8

        /** FX instrument type */
        const val DELEGATE_FX: Int = 15

        /** New margin architecture display in simplified mode for deal panel */
        const val DELEGATE_MARGIN_SIMPLE_UI: Int = 18

        /** The option that the user not available on his type of regulation account */
        const val DELEGATE_ISLAMIC_UNAVAILABLE: Int = 21

        /** Pending option state */
        const val DELEGATE_OPTION_PENDING: Int = 20

        /** Status rollover */
        const val DELEGATE_ROLLOVER: Int = 22

        /** Second binary deal state */
        const val DELEGATE_BINARY_V2: Int = 23

        /** Invest (stock buying) deal state */
        const val DELEGATE_INVEST: Int = 17
    }

    /**
     * The rule called as a function, as [InstrumentDelegateIdProvider] does; it passes whether the
     * instrument can be traded now.
     */
    operator fun invoke(
        asset: Asset,
        instrument: Instrument,
        isTradingAvailable: Boolean,
        marginState: MarginTradingUi.MarginState,
        tradingExpiration: TradingExpiration?,
    ): Int = getDelegateId(asset, instrument, isTradingAvailable, marginState, tradingExpiration)

    /**
     * Determine intermediate chain [DelegateId]
     */
    fun getDelegateId(
        asset: Asset,
        instrument: Instrument,
        isClosedMarket: Boolean,
        marginState: MarginTradingUi.MarginState,
        tradingExpiration: TradingExpiration?,
    ): Int

}
