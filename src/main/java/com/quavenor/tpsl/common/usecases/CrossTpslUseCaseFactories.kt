package com.quavenor.tpsl.common.usecases

import assets.AssetManager
import com.quavenor.asset.manager.QuotesManager
import com.quavenor.portfolio.PortfolioManager
import com.quavenor.tpsl.cross.usecase.CalculatorUseCase
import com.quavenor.tpsl.cross.usecase.CrossCalcRequest
import com.quavenor.tpsl.cross.usecase.TpslMarket
import instruments.MarginInstrumentRepository
import javax.inject.Provider
import kotlinx.coroutines.reactive.awaitFirst
import tpslapi.TpslServices
import com.quavenor.core.data.mediators.BalanceMediator as Balances

/** The assets the cross-margin TP/SL dialog works with (its instruments come with them). */
class AssetUseCaseFactory(
    private val assets: Provider<AssetManager>,
    private val instruments: Provider<MarginInstrumentRepository>,
    private val id: Int,
) : Provider<AssetManager> {
    override fun get(): AssetManager = assets.get()
}

/** The converter between the TP/SL kinds of the dialog's deal, priced from its asset's quotes. */
class PriceUseCaseFactory(private val assets: Provider<AssetManager>) : Provider<CalculatorUseCase> {
    override fun get(): CalculatorUseCase = CalculatorUseCase(TpslMarket(assets.get(), TpslServices.current().quotesManager))
}

/** The same converter, for pips (the balances come with it). */
class PipsUseCaseFactory(
    private val assets: Provider<AssetManager>,
    private val account: Provider<Balances>,
) : Provider<CalculatorUseCase> {
    override fun get(): CalculatorUseCase = PriceUseCaseFactory(assets).get()
}

/** The allowed value range of a side (see GetValueRangeOfLimitImpl). */
class MarginUseCaseFactory(
    private val assets: Provider<AssetManager>,
    private val account: Provider<Balances>,
    private val id: Int,
) : Provider<GetValueRangeOfLimitImpl> {
    override fun get(): GetValueRangeOfLimitImpl {
        val services = TpslServices.current()
        return GetValueRangeOfLimitImpl(
            GetPositionRangeOfLimitImpl(FetchMarkupQuotesUseCase(assets.get(), services.quotesManager), services.instruments)
        )
    }
}

/**
 * The value a side starts with: the instrument's stop-level distance of that side, or, without
 * stop levels, nothing (zero).
 */
class PipsFormatUseCaseFactory(
    private val calculator: Provider<CalculatorUseCase>,
    private val instruments: Provider<MarginInstrumentRepository>,
) : Provider<GetDefaultTpslValue> {
    override fun get(): GetDefaultTpslValue = GetDefaultTpslValue(calculator.get()) { request: CrossCalcRequest ->
        val levels = instruments.get()
            .observeInstrument(request.params.assetId, request.params.instrumentType)
            .awaitFirst()
            .firstOrNull()?.stopLevels
        (if (request.switcherType.isTakeProfit()) levels?.tp else levels?.sl) ?: 0.0
    }
}

/** The portfolio the dialog's params follow. */
class TradingUseCaseFactory(private val trading: Provider<PortfolioManager>) : Provider<TpslParamsUpdateUseCaseImpl> {
    override fun get(): TpslParamsUpdateUseCaseImpl = TpslParamsUpdateUseCaseImpl(trading.get())
}

/** The quotes of the dialog's deal (its instruments come with them). */
class QuotesUseCaseFactory(
    private val quotes: Provider<QuotesManager>,
    private val instruments: Provider<MarginInstrumentRepository>,
) : Provider<QuotesManager> {
    override fun get(): QuotesManager = quotes.get()
}

/** The asset of the dialog's deal with its live quotes. */
class CurrentPriceUseCaseFactory(
    private val assets: Provider<AssetManager>,
    private val quotes: Provider<QuotesManager>,
    private val quotesStream: Provider<QuotesManager>,
) : Provider<FetchMarkupQuotesUseCase> {
    override fun get(): FetchMarkupQuotesUseCase = FetchMarkupQuotesUseCase(assets.get(), quotes.get())
}
