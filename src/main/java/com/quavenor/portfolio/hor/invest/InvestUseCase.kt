/*
 * Backs the invest tab. It turns positions into InvestPositionItem rows and sums the invest
 * positions' count, investment and PnL from the portfolio's position stream. It then pushes the
 * list state and header positions into LiveData, which PortfolioViewModel exposes and clears on
 * reset. A row click logs analytics and asks the host ViewModel to open the asset.
 */
package com.quavenor.portfolio.hor.invest

import com.quavenor.core.data.mediators.BalanceData
import io.reactivex.Flowable
import portfoliocore.FormatConfig
import portfoliocore.PortfolioTotals
import androidx.lifecycle.MutableLiveData
import com.quavenor.core.data.mediators.BalanceMediator
import com.quavenor.portfolio.PortfolioManager
import com.quavenor.portfolio.hor.PortfolioAction
import com.quavenor.portfolio.hor.PortfolioViewModel
import com.quavenor.portfolio.hor.Selection
import com.quavenor.portfolio.hor.margin.MarginTab
import com.quavenor.portfolio.position.Position
import com.quavenor.core.data.repository.GeneralRepository
import logging.classTag
import portfoliocore.PortfolioAnalytics
import portfoliocore.PortfolioUseCase
import portfolioinvest.InvestCallback
import portfolioinvest.InvestItem
import portfolioinvest.InvestPositionItem
import portfolioinvest.InvestSummary
import com.quavenor.asset.manager.QuotesManager

class InvestUseCase : PortfolioUseCase(),
    InvestCallback {
    /**
     * PortfolioViewModel assigns this in its init; reading it earlier throws.
     */
    lateinit var host: PortfolioViewModel

    val analytics = PortfolioAnalytics()
    val quotesManager: QuotesManager = QuotesManager
    val portfolioManager: PortfolioManager = PortfolioManager.Impl
    val balanceMediator: BalanceMediator = BalanceMediator
    val generalRepository: GeneralRepository = GeneralRepository.instance

    val investItems = MutableLiveData<List<InvestItem>>()
    val positions = MutableLiveData<List<Position>>()
    val summary = MutableLiveData<InvestSummary>()

    val initialSummary = InvestSummary(emptyList())

    companion object {
        val TAG = classTag(InvestUseCase::class)
    }

    /**
     * This returns the same LiveData that onListState fills and that reset sets to null.
     */
    override val investSummary
        get() = summary

    override fun onInvestPositionClick(item: InvestPositionItem) {
        val position = item.position
        // The click is logged with the invest selection and the active margin tab fixed, whatever
        // the row's own instrument type.
        analytics.logPositionClick(
            position.id,
            Selection.INVEST,
            MarginTab.ACTIVE,
            position.assetId
        )

        // postAction is marked @UiThread, so row clicks must arrive on the main thread.
        host.postAction(PortfolioAction.OpenAsset(position.instrumentType, position.assetId))
    }

    /** The invest positions as rows. */
    fun observeItems(positions: List<Position>): Flowable<List<InvestItem>> =
        Flowable.just(positions.map { InvestPositionItem(it) })

    /** The invest positions' count, investment and PnL. */
    @Suppress("UNUSED_PARAMETER")
    fun observeTotals(config: FormatConfig): Flowable<PortfolioTotals> =
        portfolio.positions().map { all ->
            val invest = all.filter { it.instrumentType.isInvest() }
            // Only invest positions count. For example, two invest positions with investments 100
            // and 50 and net deltas 5 and -2, plus one margin position, give count 2, investment
            // 150 and PnL 3. With no invest positions, all three totals are zero.
            PortfolioTotals(invest.size, invest.sumOf { it.investment }, invest.sumOf { it.netDelta })
        }

    /** The positions the column header stands over: it shows while there are any. */
    @Suppress("UNUSED_PARAMETER")
    fun observeHeader(positions: Flowable<List<Position>>, config: FormatConfig): Flowable<List<Position>> = positions

    /**
     * postValue lets header updates arrive from a background stream.
     */
    fun onHeader(positions: List<Position>) {
        this.positions.postValue(positions)
    }

    fun createListState(items: List<InvestItem>, balance: BalanceData, totals: PortfolioTotals) = InvestListState(items, balance, totals)

    fun onListState(state: InvestListState) {
        // The summary is rebuilt from the same items, so the rows and the summary always come from
        // one state; the state's balance and totals are not stored here.
        investItems.postValue(state.items)
        summary.postValue(InvestSummary(state.items))
    }

    /** The invest list: its rows, in the selected [balance], with the tab's [totals]. */
    data class InvestListState(val items: List<InvestItem>, val balance: BalanceData, val totals: PortfolioTotals)
}
