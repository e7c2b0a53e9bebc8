/*
 * Maps a quote to the asset's spread entry. Margin forex instruments first have the quote's spread
 * converted by the delegate's pips-spread utility, while every other type passes it unchanged, and
 * both then go through forexSpread.
 */
package com.quavenor.asset_info.conditions

import com.quavenor.asset.model.MarkupQuote
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.microservices.trading.response.asset.Asset

internal class ConditionMarginInfoSpread(
    private val delegate: ConditionMarginInfoDelegate,
    private val asset: Asset
) : Function1<MarkupQuote, Any?> {

    override operator fun invoke(quote: MarkupQuote): Any? {
        // For a margin forex asset with a quote spread of 12, the converted value, not 12, is what
        // reaches forexSpread.
        val spread = if (asset.instrumentType == InstrumentType.MARGIN_FOREX_INSTRUMENT) {
            delegate.pipsSpreadUtils.fromSpreadPipsToSpreadValue(quote.spread, asset)
        } else {
            quote.spread
        }

        return ConditionMarginInfoDelegate.forexSpread(spread, asset)
    }
}
