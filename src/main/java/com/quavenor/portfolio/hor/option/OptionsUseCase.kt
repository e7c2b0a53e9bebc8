package com.quavenor.portfolio.hor.option

import androidx.lifecycle.MutableLiveData
import com.quavenor.portfolio.hor.PortfolioAction
import com.quavenor.portfolio.hor.PortfolioViewModel
import com.quavenor.portfolio.position.Position
import portfoliocore.PortfolioSelection
import portfoliocore.PortfolioTotals
import portfoliocore.PortfolioUseCase
import portfoliooptions.OptionGroupItem
import portfoliooptions.OptionItem
import portfoliooptions.OptionsCallback
import portfoliooptions.OptionsSummary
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
}
