/*
 * Turns one margin instrument entry into an expiration list item: a selected flag, a display name
 * and a label for the instrument's expiration period. Selection compares the entry's expiration
 * with the expiration the mapper was built with.
 */
package com.quavenor.instrument.marginal.expirations

import com.quavenor.R
import com.quavenor.core.CoreServices
import com.quavenor.core.data.model.ExpirationType
import com.quavenor.core.microservices.trading.response.instrument.TradingExpiration
import com.quavenor.core.microservices.marginengine.response.MarginInstrumentData

internal class ExpirationItemMapper(
    private val useCase: RightPanelMarginExpirationUseCaseImpl,
    private val currentExpiration: TradingExpiration?
) : Function1<MarginInstrumentData, ExpirationItem> {
    override fun invoke(it: MarginInstrumentData): ExpirationItem {
        val expiration = it.expiration()
        // Selected on an exact match, or when both expirations are null or infinite; e.g. a null
        // current expiration selects every infinite or missing expiration.
        val selected = expiration == currentExpiration
                || currentExpiration?.isInfinite() != false && expiration?.isInfinite() != false

        return ExpirationItem(
            selected,
            expiration?.displayName() ?: "",
            when (ExpirationType.fromPeriod(it.expirationPeriod)) {
                // Each period label passes its own count to the format string, e.g. M15 gives the
                // minutes string with 15.
                ExpirationType.M1 -> CoreServices.formatString(R.string.one_minute_n1, 1)
                ExpirationType.M5 -> CoreServices.formatString(R.string.other_minutes_n1, 5)
                ExpirationType.M15 -> CoreServices.formatString(R.string.other_minutes_n1, 15)
                ExpirationType.M30 -> CoreServices.formatString(R.string.other_minutes_n1, 30)
                ExpirationType.H1 -> CoreServices.formatString(R.string.n1_one_hour, 1)
                ExpirationType.INF -> CoreServices.string(R.string.no_expiration)
            },
            expiration
        )
    }
}
