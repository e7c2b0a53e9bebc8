package com.quavenor.fragment.rightpanel.option_price

import androidx.lifecycle.ViewModel
import com.quavenor.asset.manager.QuotesManager
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.microservices.quotes.response.Candle
import com.quavenor.insurance.data.InsuranceRepository
import com.quavenor.insurance.data.InsuranceResponse
import features.FeaturesProvider
import io.reactivex.Flowable

/** What the option price reads: the "option-price" toggle, the user's insurance state and the asset's quotes. */
class OptionPriceViewModel(
    val featureManager: FeaturesProvider,
    val insuranceSource: InsuranceSource,
    val quotesSource: QuotesSource
) : ViewModel() {

    /** The server's insurance state for the user. */
    class InsuranceSource(private val repository: InsuranceRepository) {
        fun stream(): Flowable<InsuranceResponse> = repository.liveStream
    }

    /** The asset's live quote (its one-second candles, with bid and ask). */
    object QuotesSource {
        fun streamQuotes(assetId: Int, instrumentType: InstrumentType): Flowable<Candle> = QuotesManager.getCandles(assetId, 1)
    }
}
