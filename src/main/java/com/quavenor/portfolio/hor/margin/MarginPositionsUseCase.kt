package com.quavenor.portfolio.hor.margin

import androidx.lifecycle.MutableLiveData
import assets.AssetManager
import com.quavenor.R
import com.quavenor.core.CoreServices
import com.quavenor.portfolio.hor.PortfolioAction
import com.quavenor.portfolio.hor.PortfolioViewModel
import com.quavenor.portfolio.position.Position
import io.reactivex.Flowable
import io.reactivex.processors.PublishProcessor
import openlist.OpenGroupItem
import openlist.OpenPositionItem
import portfoliocore.FormatConfig
import portfoliocore.PortfolioSelection
import portfoliocore.PortfolioTotals
import portfoliocore.PortfolioUseCase
import portfoliomargin.MarginPositionsCallback
import portfoliooptions.OptionsSnapshot
import portfoliooptions.OptionsSummary
import pricecache.PriceCache
import sj.AdapterItem

/** The margin tab's open positions: their rows, totals and the expanded group, and what a row tap does. */
class MarginPositionsUseCase : PortfolioUseCase(), MarginPositionsCallback {
    /** The portfolio view model the row actions are posted to. */
    lateinit var host: PortfolioViewModel

    val items = MutableLiveData<List<AdapterItem<*>>>()
    val positions = MutableLiveData<List<Position>>()
    override val marginTotals = MutableLiveData<PortfolioTotals?>()
    override val marginDetails = MutableLiveData<List<Position>?>()

    /** What "close all" shows: the PnL the positions would close for. */
    val summary = MutableLiveData<OptionsSummary?>()

    /** Changes the user makes to the list (a group expanded), applied to its state. */
    val updates = PublishProcessor.create<MarginListChange>()

    @Volatile
    private var listState = MarginOpenListState.EMPTY

    /** The positions picked for "close all". */
    val portfolioSelection = PortfolioSelection()

    /** The expanded group's id; one group is expanded at a time. */
    private var expandedGroupId: String? = null

    // A group with one position opens that position; otherwise the tap expands the group (collapsing
    // the one expanded before) or collapses it when it was the expanded one.
    override fun onGroupClick(item: OpenGroupItem) {
        if (item.positions.size == 1) {
            host.postAction(PortfolioAction.ShowPositionDetails(item.positions.first().position))
            return
        }
        expandedGroupId = if (expandedGroupId == item.id) null else item.id
        marginDetails.value = if (expandedGroupId == null) null else item.positions.map { it.position }
        updates.onNext(MarginListChange.Expand(expandedGroupId))
    }

    override fun onGroupLongClick(item: OpenGroupItem) {
        val position = item.positions.firstOrNull()?.position ?: return
        host.postAction(PortfolioAction.OpenInstrument(position.assetId, position.instrumentType))
    }

    override fun onPositionClick(item: OpenPositionItem) {
        host.postAction(PortfolioAction.ShowPositionDetails(item.position))
    }

    override fun onPositionLongClick(item: OpenPositionItem) {
        host.postAction(PortfolioAction.OpenInstrument(item.position.assetId, item.position.instrumentType))
    }

    override fun onPositionCloseClick(item: OpenPositionItem) {
        val position = item.position
        host.onSellRequested(listOf(position), position.instrumentType, position.netDelta, position.assetId.toString())
    }

    override fun onPositionEditClick(item: OpenPositionItem) {
        host.postAction(PortfolioAction.PositionTpsl(item.position))
    }

    /** The margin positions' count, invested margin and PnL, with the "close all" text in [config]'s currency. */
    fun observeTotals(config: FormatConfig): Flowable<Pair<PortfolioTotals, String>> =
        portfolio.positions().map { all ->
            val margin = all.filter { it.instrumentType.isMarginal() }
            val pnl = margin.sumOf { it.netDelta }
            PortfolioTotals(margin.size, margin.sumOf { it.investment }, pnl) to
                CoreServices.getString(R.string.portfolio_close_all, config.format(pnl))
        }

    fun onTotals(totals: Pair<PortfolioTotals, String>) {
        marginTotals.postValue(totals.first)
        summary.postValue(OptionsSummary(OptionsSnapshot(totals.second, totals.first.pnl)))
    }

    /** Snapshots of the margin positions with the assets that name them. */
    @Suppress("UNUSED_PARAMETER")
    fun observeItems(config: FormatConfig): Flowable<MarginListChange> =
        Flowable.combineLatest(
            portfolio.positions().map { all -> all.filter { it.instrumentType.isMarginal() } },
            AssetManager.Default.observeAssets()
        ) { positions, assets -> MarginListChange.Snapshot(positions, assets) }

    fun onListState(state: MarginOpenListState) {
        listState = state
        items.postValue(state.items)
        positions.postValue(state.positions)
    }

    /** Live prices of the listed positions' assets, through the price cache. */
    fun observeQuotes(state: MarginOpenListState): Flowable<Map<Int, Double>> =
        PriceCache.observe(state.positions.map { it.assetId }.distinct())

    fun onQuotes(prices: Map<Int, Double>) {
        items.postValue(listState.itemsWith(prices))
    }
}
