/*
 * Sets up two text inputs for editing a pending deal's price and amount, and reports whether
 * either one differs from the stored pending position. On creation, a coroutine looks up the
 * asset. It sets the price precision and placeholder from the asset's minor units and fills both
 * inputs from the deal. It then configures the amount input from the selected balance's currency
 * or from the margin asset's minimum quantity. Separately, hasChangesState compares both input
 * flows with the latest pending position and exposes the result as Compose state.
 */
package com.quavenor.portfolio.details.lightforex

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.quavenor.core.data.mediators.BalanceMediator
import com.quavenor.core.microservices.trading.response.asset.MarginAsset
import com.quavenor.core.util.CurrencyFormatter
import com.quavenor.core.util.coroutine.asComposeState
import com.quavenor.portfolio.PortfolioManager
import com.quavenor.widgets_compose.ui.InputParams
import com.quavenor.widgets_compose.ui.TextInputState
import assets.AssetManager
import numbers.isSameValue
import keyboard.KeyboardConfig
import keyboard.KeyboardTextFieldInputUseCase
import java.math.BigDecimal
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.reactive.asFlow
import kotlinx.coroutines.rx2.awaitSingleOrNull

internal class PendingPriceViewModel(
    val deal: DetailsParams,
    val price: TextInputState,
    val amount: TextInputState,
    private val keyboardTextFieldInputUseCase: KeyboardTextFieldInputUseCase,
    private val portfolioManager: PortfolioManager,
    coroutineScope: CoroutineScope,
    private val assetManager: AssetManager,
    private val balanceMediator: BalanceMediator
) : ViewModel(), DebugMenuViewModel {

    init {
        viewModelScope.launch(Dispatchers.Main) {
            val instrumentType = deal.instrumentType
            val asset = assetManager.getAsset(deal.assetId, instrumentType).awaitSingleOrNull()
            // When the asset lookup yields null, the scale of the deal price is used instead, so a
            // price of 1.2345 gives four decimals.
            val scale = asset?.minorUnits ?: deal.price.scale()
            price.setPrecision(
                KeyboardConfig(
                    precision = scale
                )
            )
            price.setParams(
                InputParams.default(
                    placeholder = CurrencyFormatter.formatPrice(
                        value = deal.price,
                        decimals = scale,
                        includeSign = true
                    )
                )
            )

            // Both inputs start with the deal's own values, which are what hasChangesState later
            // compares against the stored position.
            price.setAmount(deal.price)
            amount.setAmount(deal.amount)

            if (deal.isBalanceBased) {
                val balance = balanceMediator.getSelectedBalance()
                val currency = balance?.currency
                // When there is no selected balance, the prefix and placeholder become empty
                // strings and the precision falls back to 2.
                amount.setPrefix(currency?.symbol.orEmpty())
                amount.setParams(
                    InputParams.default(
                        placeholder = currency?.let {
                            CurrencyFormatter.formatAmount(
                                value = it.minimalAmount,
                                decimals = it.minorUnits
                            )
                        }.orEmpty()
                    )
                )
                amount.setPrecision(
                    KeyboardConfig(
                        precision = currency?.minorUnits ?: 2
                    )
                )
            } else {
                // For a deal that is not balance based and has no margin asset, the coroutine
                // stops here. The amount keeps its deal value but gets no precision or
                // placeholder.
                val minQty = (asset as? MarginAsset)?.minQty ?: return@launch
                // BigDecimal.valueOf goes through the double's string form, so a minQty of 0.01
                // gives a scale of 2.
                val precision = BigDecimal.valueOf(minQty).scale()
                amount.setPrecision(
                    KeyboardConfig(
                        precision = precision
                    )
                )
                // The placeholder shows minQty using the precision set just above.
                amount.setParams(
                    InputParams.default(
                        placeholder = CurrencyFormatter.formatAmount(
                            value = minQty,
                            decimals = amount.precision.precision,
                            includeSign = true
                        )
                    )
                )
            }
        }
    }

    /**
     * The original price is invest. The original amount is amount for a filled position and count
     * otherwise. distinctUntilChanged keeps an unchanged pair from restarting the comparison.
     * flatMapLatest drops the previous comparison whenever a new pair arrives. The state stays
     * false until the first combined emission.
     */
    val hasChangesState =
        portfolioManager.getPendingPosition(deal.id).asFlow().map {
            it.invest.toBigDecimal() to (if (it.isFilled)
                it.amount
            else it.count).toBigDecimal()
        }
            .distinctUntilChanged()
            .flatMapLatest { (originPrice, originAmount) ->
                combine(
                    price.amountFlow.map { !it.isSameValue(originPrice) },
                    amount.amountFlow.map { !it.isSameValue(originAmount) }
                ) { priceChanged, amountChanged ->
                    priceChanged || amountChanged
                }
            }
            .asComposeState(viewModelScope, false)
}
