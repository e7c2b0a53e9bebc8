/*
 * Holds the state of the take-profit/stop-loss dialog for one position: the opening or closing
 * price of the asset, the live price and profit or loss, and the parameters to save. Compose
 * observes the three MutableState fields, which the load and update callbacks fill in. Saving runs
 * in viewModelScope and hands the current params and the given Tpsl to the applying use case.
 * Navigation moves on only when that save succeeds.
 */
package com.quavenor.tpsl.isolated.vm

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.quavenor.asset.model.MarkupQuote
import com.quavenor.core.microservices.trading.response.asset.Asset
import com.quavenor.portfolio.position.Position
import java.math.BigDecimal
import java.math.RoundingMode
import com.quavenor.core.data.mediators.BalanceMediator
import com.quavenor.portfolio.PortfolioManager
import com.quavenor.tpsl.api.Tpsl
import com.quavenor.tpsl.api.TpslParams
import com.quavenor.tpsl.common.usecases.FetchMarkupQuotesUseCase
import com.quavenor.tpsl.isolated.TpslNavigation
import di.DisposableContainer
import di.DisposableHolder
import kotlinx.coroutines.launch

/**
 * The AutoCloseable passed to ViewModel disposes the shared container when the ViewModel is
 * cleared, and DisposableHolder calls are delegated to that same container.
 */
class IsolatedTpslDialogViewModel(
    val fetchMarkupQuotesUseCase: FetchMarkupQuotesUseCase,
    val balanceMediator: BalanceMediator,
    val portfolioManager: PortfolioManager,
    val navigation: TpslNavigation,
    val disposableUseCase: DisposableContainer,
    val tpslApplyingUseCase: TpslApplyingUseCase,
) : ViewModel(AutoCloseable { disposableUseCase.dispose() }), DisposableHolder by disposableUseCase {

    var isEdited: Boolean = false
    var lastRate: Double = 0.0
    val firstInput: MutableState<String> = mutableStateOf("")
    val secondInput: MutableState<String> = mutableStateOf("")
    val pendingValue: MutableState<Pair<String, Double>> = mutableStateOf("" to 0.0)
    // Read by save and by onLoadedAssetsSettings, so it should be assigned before either runs;
    // until then it is TpslParams.EMPTY.
    var params: TpslParams = TpslParams.EMPTY

    // If the save result is not a success, onSaved is not called and the dialog stays as it is.
    fun save(tpsl: Tpsl?) {
        viewModelScope.launch {
            tpslApplyingUseCase.save(params, tpsl)
                .onSuccess { navigation.onSaved(tpsl) }
        }
    }

    /** The asset and its quote: the price the deal opens or closes at (ask for long, bid for short) is shown. */
    fun onLoadedAssetsSettings(assetAndQuote: Pair<Asset, MarkupQuote>) {
        val (asset, quote) = assetAndQuote
        val price = if (params.isLong) quote.ask else quote.bid
        // The text is rounded half-up to the asset's minorUnits, and a negative count is treated
        // as 0; for example, a price of 1.23456 with 2 minor units gives "1.23", while the raw
        // 1.23456 is kept as the second value of the pair.
        pendingValue.value = BigDecimal.valueOf(price).setScale(asset.minorUnits.coerceAtLeast(0), RoundingMode.HALF_UP).toPlainString() to price
    }

    /** The live state of the open position: its current price and its profit or loss. */
    fun updatePrices(positions: List<Position>) {
        // Only the first position is used, and an empty list leaves both inputs unchanged.
        val position = positions.firstOrNull() ?: return
        firstInput.value = position.currentPrice.toString()
        // The profit or loss is currentValue minus investAmount, rounded half-up to 2 places; for
        // example, 105.126 − 100 gives "+5.13", a loss keeps its own minus sign, and zero gets no
        // sign.
        secondInput.value = (position.currentValue - position.investAmount).let { pnl ->
            (if (pnl > 0) "+" else "") + BigDecimal.valueOf(pnl).setScale(2, RoundingMode.HALF_UP).toPlainString()
        }
    }
}
