/*
 * Combines an instrument, its quote cache and a display currency into a map from strike value to
 * display texts. For each enabled strike, it looks up the upper and lower quotes for the selected
 * expiration. It formats each quote's profit percent and its price converted into the currency.
 */
package com.quavenor.instrument.expirations.digital

import com.quavenor.core.microservices.configuration.response.Currency
import com.quavenor.core.microservices.trading.response.OptionQuote
import com.quavenor.core.util.MoneyFormatter
import com.quavenor.instruments.Instrument
import quotes.QuotesCache

internal class StrikePercentsCombiner(private val model: Model) : Function3<Instrument, QuotesCache, Currency, Map<Double, StrikeValue>> {
    override fun invoke(instrument: Instrument, quotesCache: QuotesCache, currency: Currency): Map<Double, StrikeValue> {
        val expiration = instrument.selectedExpiration
        // A missing selected expiration, a null cache or no entry for the expiration each give
        // empty quotes, and so an empty result.
        val quotes: Map<String, OptionQuote> = if (expiration != null) {
            quotesCache.cache?.get(expiration) ?: emptyMap()
        } else {
            emptyMap()
        }

        val strikes = instrument.strikes.orEmpty()
        // The result is empty unless there are both strikes and quotes.
        return if (strikes.isNotEmpty() && quotes.isNotEmpty()) {
            val result = mutableMapOf<Double, StrikeValue>()

            for (strike in strikes) {
                if (strike.isDisabled) continue

                // Quotes failing OptionQuote.isValid count as absent, leaving null texts for that
                // side.
                val upperQuote = quotes[strike.upperKey().id]?.takeIf { OptionQuote.isValid(it) }
                val lowerQuote = quotes[strike.lowerKey().id]?.takeIf { OptionQuote.isValid(it) }

                val strikeValue = StrikeValue(
                    if (upperQuote == null) null else Model.formatPercent(upperQuote),
                    if (lowerQuote == null) null else Model.formatPercent(lowerQuote),
                    lowerQuote?.let { MoneyFormatter.formatCurrency(it.price / currency.getRate(), currency) },
                    upperQuote?.let { MoneyFormatter.formatCurrency(it.price / currency.getRate(), currency) }
                )

                // Keyed by strike value, so a later strike with the same value overwrites an
                // earlier one; disabled strikes get no entry.
                result[strike.value] = strikeValue
            }
            result
        } else {
            emptyMap()
        }
    }
}
