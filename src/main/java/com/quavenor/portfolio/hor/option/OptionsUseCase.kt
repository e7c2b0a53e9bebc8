package com.quavenor.portfolio.hor.option

import androidx.lifecycle.MutableLiveData
import com.quavenor.R
import com.quavenor.core.CoreServices
import com.quavenor.portfolio.hor.PortfolioAction
import com.quavenor.portfolio.hor.PortfolioViewModel
import com.quavenor.portfolio.position.Position
import io.reactivex.Flowable
import io.reactivex.processors.PublishProcessor
import portfoliocore.FormatConfig
import portfoliocore.PortfolioSelection
import portfoliocore.PortfolioTotals
import portfoliocore.PortfolioUseCase
import portfoliooptions.OptionGroupItem
import portfoliooptions.OptionItem
import portfoliooptions.OptionsCallback
import portfoliooptions.OptionsSnapshot
import portfoliooptions.OptionsSummary
import pricecache.PriceCache
import sj.AdapterItem

/** The options tab's positions: their rows, totals and the expanded group, and what a row tap does. */
class OptionsUseCase : PortfolioUseCase(), OptionsCallback {
    /** The portfolio view model the row actions are posted to. */
    lateinit var host: PortfolioViewModel

    val items = MutableLiveData<List<AdapterItem<*>>>()
    val positions = MutableLiveData<List<Position>>()
    override val optionsTotals = MutableLiveData<PortfolioTotals?>()
    override val optionsDetails = MutableLiveData<List<Position>?>()
    val summary = MutableLiveData<OptionsSummary?>()

    /** Changes the user makes to the list (a group expanded), applied to its state. */
    val updates = PublishProcessor.create<OptionListChange>()

    /** The last live prices of the listed options' assets, by asset id. */
    val quotes = MutableLiveData<Map<Int, Double>>()

    /** The options picked for "close all". */
    val portfolioSelection = PortfolioSelection()

    /** The expanded group's id; one group is expanded at a time. */
    private var expandedGroupId: String? = null

    override fun onOptionClick(item: OptionItem) {
        host.postAction(PortfolioAction.ShowPositionDetails(item.position))
    }

    // As on the margin tab: a one-option group opens that option, otherwise the group expands or collapses.
    override fun onOptionGroupClick(item: OptionGroupItem) {
        if (item.positions.size == 1) {
            host.postAction(PortfolioAction.ShowPositionDetails(item.positions.first().position))
            return
        }
        expandedGroupId = if (expandedGroupId == item.id) null else item.id
        optionsDetails.value = if (expandedGroupId == null) null else item.positions.map { it.position }
        updates.onNext(OptionListChange.Expand(expandedGroupId))
    }

    override fun onOptionLongClick(item: OptionItem) {
        host.postAction(PortfolioAction.OpenInstrument(item.position.assetId, item.position.instrumentType))
    }

    override fun onOptionCloseClick(item: OptionItem) {
        val position = item.position
        host.onSellRequested(listOf(position), position.instrumentType, position.netDelta, position.assetId.toString())
    }

    override fun onOptionGroupLongClick(item: OptionGroupItem) {
        val position = item.positions.firstOrNull()?.position ?: return
        host.postAction(PortfolioAction.OpenInstrument(position.assetId, position.instrumentType))
    }

    /** The option positions' count, investment and PnL, with the "close all" text in [config]'s currency. */
    fun observeTotals(config: FormatConfig): Flowable<Pair<PortfolioTotals, String>> =
        portfolio.positions().map { all ->
            val options = all.filter { it.instrumentType.isOption() }
            val pnl = options.sumOf { it.netDelta }
            PortfolioTotals(options.size, options.sumOf { it.investment }, pnl) to
                CoreServices.getString(R.string.portfolio_close_all, config.format(pnl))
        }

    fun onTotals(totals: Pair<PortfolioTotals, String>) {
        optionsTotals.postValue(totals.first)
        summary.postValue(OptionsSummary(OptionsSnapshot(totals.second, totals.first.pnl)))
    }

    @Suppress("UNUSED_PARAMETER")
    fun observeItems(config: FormatConfig): Flowable<OptionListChange> =
        portfolio.positions().map { all -> OptionListChange.Snapshot(all.filter { it.instrumentType.isOption() }) }

    fun onListState(state: OptionOpenListState) {
        items.postValue(state.items)
        positions.postValue(state.positions)
    }

    fun observeQuotes(state: OptionOpenListState): Flowable<Map<Int, Double>> =
        PriceCache.observe(state.positions.map { it.assetId }.distinct())

    fun onQuotes(prices: Map<Int, Double>) {
        quotes.postValue(prices)
    }
}
