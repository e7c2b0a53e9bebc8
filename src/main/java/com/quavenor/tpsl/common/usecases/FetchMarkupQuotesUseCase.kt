package com.quavenor.tpsl.common.usecases

import assets.AssetManager
import com.quavenor.asset.manager.QuotesManager
import com.quavenor.asset.model.MarkupQuote
import com.quavenor.core.microservices.trading.response.asset.Asset
import io.reactivex.Flowable
import limits.RangeParams

/**
 * The asset of a deal with its live quotes (markup of the deal's leverage applied): each quote
 * paired with the asset as it was when the quote came.
 */
class FetchMarkupQuotesUseCase(
    private val assetManager: AssetManager,
    private val quotesManager: QuotesManager,
) {
    operator fun invoke(params: RangeParams): Flowable<Pair<Asset, MarkupQuote>> =
        assetManager.observeAsset(params.assetId, params.instrumentType)
            .switchMap { asset ->
                quotesManager.quoteTransform(params.assetId, params.instrumentType, params.leverage, null)
                    .map { quote -> asset to quote }
            }

    fun execute(params: RangeParams): Flowable<Pair<Asset, MarkupQuote>> = invoke(params)
}
