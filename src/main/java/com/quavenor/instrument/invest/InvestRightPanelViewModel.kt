package com.quavenor.instrument.invest

import androidx.annotation.ColorRes
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.quavenor.R
import com.quavenor.asset.manager.QuotesManager
import com.quavenor.core.CoreServices
import com.quavenor.core.data.mediators.BalanceMediator
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.microservices.trading.response.asset.InvestAsset
import com.quavenor.core.util.CurrencyFormatter
import com.quavenor.instrument.invest.usecase.InvestRightPanelState
import com.quavenor.instrument.invest.usecase.InvestRightPanelStateUseCase
import com.quavenor.instrument.invest.usecase.InvestSellUseCase
import com.quavenor.instrument.invest.quantity.InvestQuantityRepository
import com.quavenor.core.Navigator
import com.quavenor.portfolio.PortfolioManager
import io.reactivex.Flowable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject
import java.text.DateFormat
import java.util.Date

/**
 * The invest panel's overview step for one [asset]: its live price (or closed/unavailable), the
 * user's open deal in it (shares held and their profit), the buy that opens the buying step, and
 * the sell of the shares held ([sellUseCase]).
 */
class InvestRightPanelViewModel(
    val asset: InvestAsset,
    val rightPanelState: InvestRightPanelStateUseCase,
    private val sellUseCase: InvestSellUseCase? = null,
    private val navigator: Navigator? = null,
) {
    /** What the overview shows of the asset. */
    data class OverviewData(
        val asset: InvestAsset,
        val available: Boolean,
        val hasRate: Boolean,
        val isReal: Boolean,
        val priceText: String,
        val diffText: String,
        val closedDiff: String?,
        val colors: Colors = Colors,
    )

    /** The open deal's row: shown while the user holds the asset. */
    data class ButtonsState(
        val isOpen: Boolean,
        val isVisible: Boolean,
        val canSell: Boolean,
        val label: Int,
        val amount: String,
        val statusText: String,
        val statusSign: Sign,
    )

    /** The sign of a profit, by its colour. */
    enum class Sign(@ColorRes private val colorRes: Int) {
        PLUS(R.color.green), MINUS(R.color.red), ZERO(R.color.text_primary_default);

        fun color(): Int = CoreServices.color(colorRes)
    }

    /** Resource colours. */
    object Colors {
        fun color(@ColorRes res: Int): Int = CoreServices.color(res)
    }

    /** The overview's trade presses: true a buy, false a sell. */
    class TradeActions {
        val requests: PublishSubject<Boolean> = PublishSubject.create()
        var last: Boolean? = null
            private set

        init {
            requests.subscribe { last = it }
        }
    }

    val analytics = InvestAnalytics()
    val assetId: LiveData<Int?> = MutableLiveData(asset.assetId)
    val tradeActions = TradeActions()
    val overview = MutableLiveData<OverviewData>()
    val buttonsState = MutableLiveData<ButtonsState>()

    private val disposables = CompositeDisposable()

    /** The shares of the asset held on the selected balance. */
    private var heldCount = 0.0

    init {
        val balances = BalanceMediator.instance.observeSelectedBalance()
        val quotes = QuotesManager.observeQuotes(asset.assetId).map { it.value }.startWith(0.0)
        disposables.add(
            Flowable.combineLatest(quotes, balances) { price, balance -> overviewOf(price, balance.isReal) }
                .subscribe(overview::postValue) {}
        )
        disposables.add(
            Flowable.combineLatest(PortfolioManager.positions, balances) { positions, balance ->
                val held = positions.filter {
                    it.assetId == asset.assetId && it.instrumentType == InstrumentType.INVEST_INSTRUMENT && it.balanceId == balance.id
                }
                val count = held.sumOf { it.count }
                heldCount = count
                val pnl = held.sumOf { it.netDelta }
                ButtonsState(
                    isOpen = held.isNotEmpty(), isVisible = true, canSell = sellUseCase != null && count > 0,
                    label = R.string.invest_shares_held,
                    amount = CurrencyFormatter.format(count, 2),
                    statusText = CurrencyFormatter.formatMoney(pnl, balance.currency.precision, balance.currency.code, true, true, null),
                    statusSign = if (pnl > 0) Sign.PLUS else if (pnl < 0) Sign.MINUS else Sign.ZERO,
                )
            }.subscribe(buttonsState::postValue) {}
        )
    }

    private fun overviewOf(price: Double, isReal: Boolean): OverviewData {
        val now = System.currentTimeMillis()
        val available = asset.isEnabled(now)
        val next = asset.getNextSchedule(now)
        return OverviewData(
            asset = asset,
            available = available,
            hasRate = price > 0,
            isReal = isReal,
            priceText = CurrencyFormatter.format(price, asset.precision),
            diffText = "",
            // closed: when it opens next; suspended or no next opening: unavailable (null)
            closedDiff = if (!available && !asset.isSuspended && next != Long.MAX_VALUE) DateFormat.getDateTimeInstance().format(Date(next)) else null,
        )
    }

    /**
     * A buy press opens the buying step; a sell press sells all the shares held (the panel has no
     * input of a quantity to sell), at least the asset's smallest quantity.
     */
    fun confirmDeal() {
        when (tradeActions.last) {
            true -> rightPanelState.setState(InvestRightPanelState.BUYING)
            false -> {
                val sell = sellUseCase ?: return
                val nav = navigator ?: return
                val params = object : InvestSellUseCase.SellParams {
                    override val asset = this@InvestRightPanelViewModel.asset
                    override val amount = heldCount
                    override val quantityParams = InvestQuantityRepository.Limits(0.0, 0.0, asset.minQty, heldCount)
                }
                disposables.add(sell.sell(params, nav))
            }
            null -> {}
        }
    }

    fun clear() = disposables.clear()
}
