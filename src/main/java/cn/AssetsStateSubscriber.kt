package cn

import com.quavenor.core.microservices.trading.response.OptionQuote
import com.quavenor.fragment.rightpanel.data.StrikeInstrumentData

/** Keeps the latest option quotes in [data] ([id] only tells apart the steps made from one place). */
class AssetsStateSubscriber(private val data: StrikeInstrumentData, @Suppress("unused") private val id: Int) : (Map<String, OptionQuote>) -> Unit {
    override fun invoke(quotes: Map<String, OptionQuote>) {
        data.quotes = quotes
    }
}
