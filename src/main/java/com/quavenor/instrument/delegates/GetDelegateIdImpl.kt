package com.quavenor.instrument.delegates

import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.features.marginal.MarginTradingUi
import com.quavenor.core.microservices.trading.response.asset.Asset
import com.quavenor.core.microservices.trading.response.instrument.TradingExpiration
import com.quavenor.instrument.delegates.GetDelegateId.Companion.DELEGATE_BINARY
import com.quavenor.instrument.delegates.GetDelegateId.Companion.DELEGATE_CLOSED
import com.quavenor.instrument.delegates.GetDelegateId.Companion.DELEGATE_DIGITAL
import com.quavenor.instrument.delegates.GetDelegateId.Companion.DELEGATE_EXPIRABLE
import com.quavenor.instrument.delegates.GetDelegateId.Companion.DELEGATE_FX
import com.quavenor.instrument.delegates.GetDelegateId.Companion.DELEGATE_INVEST
import com.quavenor.instrument.delegates.GetDelegateId.Companion.DELEGATE_MARGIN
import com.quavenor.instrument.delegates.GetDelegateId.Companion.DELEGATE_MARGIN_CLOSED_MARKET
import com.quavenor.instrument.delegates.GetDelegateId.Companion.DELEGATE_MARGIN_SIMPLE_UI
import com.quavenor.instrument.delegates.GetDelegateId.Companion.NOT_DELEGATED
import com.quavenor.instruments.Instrument

/**
 * The instrument rule. [InstrumentDelegateIdProvider] passes whether the instrument can be traded
 * now as the third argument.
 * - Not tradable: margin types keep their panel with only pending orders (market closed), others
 *   show the closed panel.
 * - Margin types: the new margin architecture (cross or isolated margin) shows the simplified panel;
 *   margin without that choice, the full one.
 * - Expiring options (binary, turbo, blitz, digital) with no expiration to trade: the expirable
 *   panel; otherwise their own panel. FX options: the FX panel. Invest assets: the invest panel.
 * - Types this host has no panel for: [NOT_DELEGATED].
 */
class GetDelegateIdImpl : GetDelegateId {

    override fun getDelegateId(
        asset: Asset,
        instrument: Instrument,
        isTradingAvailable: Boolean,
        marginState: MarginTradingUi.MarginState,
        tradingExpiration: TradingExpiration?,
    ): Int {
        val type = instrument.type
        if (!isTradingAvailable) {
            return if (type.isMarginal) DELEGATE_MARGIN_CLOSED_MARKET else DELEGATE_CLOSED
        }
        return when (type) {
            InstrumentType.MARGIN_FOREX_INSTRUMENT,
            InstrumentType.MARGIN_CFD_INSTRUMENT,
            InstrumentType.MARGIN_CRYPTO_INSTRUMENT ->
                if (marginState is MarginTradingUi.MarginState.Cross || marginState is MarginTradingUi.MarginState.Isolated) {
                    DELEGATE_MARGIN_SIMPLE_UI
                } else {
                    DELEGATE_MARGIN
                }
            InstrumentType.TURBO_INSTRUMENT,
            InstrumentType.BINARY_INSTRUMENT,
            InstrumentType.BLITZ_INSTRUMENT ->
                if (tradingExpiration == null) DELEGATE_EXPIRABLE else DELEGATE_BINARY
            InstrumentType.DIGITAL_INSTRUMENT ->
                if (tradingExpiration == null) DELEGATE_EXPIRABLE else DELEGATE_DIGITAL
            InstrumentType.FX_INSTRUMENT -> DELEGATE_FX
            InstrumentType.INVEST_INSTRUMENT -> DELEGATE_INVEST
            else -> NOT_DELEGATED
        }
    }
}
