package com.quavenor.instrument.binary.domain.usecase

import com.quavenor.core.microservices.trading.response.asset.TurboBinaryAsset
import com.quavenor.core.util.CurrencyFormatter
import com.quavenor.instrument.confirmation.BuyHelper
import com.quavenor.instruments.BlitzOption
import com.quavenor.instruments.Instrument
import ef.BuyOneClickSettings
import kotlinx.coroutines.reactive.awaitFirst
import kotlinx.coroutines.rx2.await
import tradingpopups.TradingPopups

/**
 * The binary/blitz panel's buy: a call/put press buys at once while the options' one-click setting
 * is on; otherwise (or when [forceConfirmation]) it keeps the direction and [openConfirmation]
 * shows the confirmation page. The page's confirm comes back with [confirmed] and buys the kept
 * direction (its first argument is then the page's one-click flag, which the page's toggle has
 * already written to the setting).
 * Before either, the amount is checked against the selected balance and the asset's minimal deal:
 * a deal the balance can't pay opens the low-balance popup, one under the minimum the minimum-amount
 * popup ([popups]), and nothing is bought.
 */
class BinaryInstrumentBuyUseCaseImpl(
    private val buyHelper: BuyHelper,
    private val oneClickSettings: BuyOneClickSettings,
    private val instrument: () -> Instrument?,
    private val openConfirmation: () -> Unit,
    private val popups: () -> TradingPopups? = { null },
) : BinaryInstrumentBuyUseCase {

    /** The direction waiting on the confirmation page; null while none is. */
    @Volatile
    var pendingCall: Boolean? = null
        private set

    override suspend fun buy(isCall: Boolean, confirmed: Boolean, forceConfirmation: Boolean) {
        if (confirmed) {
            val direction = pendingCall ?: return
            pendingCall = null
            if (canPay()) buyNow(direction)
            return
        }
        if (!canPay()) return
        if (forceConfirmation || !oneClickSettings.observeEnabled().awaitFirst()) {
            pendingCall = isCall
            openConfirmation()
        } else {
            buyNow(isCall)
        }
    }

    private suspend fun buyNow(isCall: Boolean) {
        if (instrument() is BlitzOption) buyHelper.buyBlitz(isCall).await() else buyHelper.buyBinary(isCall).await()
    }

    /** Whether the balance pays the amount and the amount reaches the minimum; else the matching popup. */
    private suspend fun canPay(): Boolean {
        val popups = popups() ?: return true
        val amount = buyHelper.amountFlowable.awaitFirst()
        val balance = buyHelper.selectedBalanceFlowable.awaitFirst()
        val minimum = (instrument()?.asset as? TurboBinaryAsset)?.minimalBet ?: 0.0
        when {
            amount > balance.balance.amount -> popups.showLowBalancePopup()
            amount < minimum -> popups.showMinAmountPopup(
                CurrencyFormatter.formatMoney(minimum, balance.currency.minorUnits, balance.currency.name, true, false, balance.currency.mask)
            )
            else -> return true
        }
        return false
    }
}
