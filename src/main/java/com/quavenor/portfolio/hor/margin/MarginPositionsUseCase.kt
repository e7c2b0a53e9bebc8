package com.quavenor.portfolio.hor.margin

import androidx.lifecycle.MutableLiveData
import com.quavenor.portfolio.hor.PortfolioAction
import com.quavenor.portfolio.hor.PortfolioViewModel
import com.quavenor.portfolio.position.Position
import openlist.OpenListItem
import portfoliocore.PortfolioSelection
import portfoliocore.PortfolioTotals
import portfoliocore.PortfolioUseCase
import portfoliomargin.MarginGroupItem
import portfoliomargin.MarginPositionItem
import portfoliomargin.MarginPositionsCallback

/** The margin tab's open positions: their rows, totals and the expanded group, and what a row tap does. */
class MarginPositionsUseCase : PortfolioUseCase(), MarginPositionsCallback {
    /** The portfolio view model the row actions are posted to. */
    lateinit var host: PortfolioViewModel

    val items = MutableLiveData<List<OpenListItem>>()
    val positions = MutableLiveData<List<Position>>()
    override val marginTotals = MutableLiveData<PortfolioTotals?>()
    override val marginDetails = MutableLiveData<List<Position>?>()

    /** The positions picked for "close all". */
    val portfolioSelection = PortfolioSelection()

    /** The expanded group's id; one group is expanded at a time. */
    private var expandedGroupId: String? = null

    // A group with one position opens that position; otherwise the tap expands the group (collapsing
    // the one expanded before) or collapses it when it was the expanded one.
    override fun onGroupClick(item: MarginGroupItem) {
        if (item.positions.size == 1) {
            host.postAction(PortfolioAction.ShowPositionDetails(item.positions.first().position))
            return
        }
        expandedGroupId = if (expandedGroupId == item.id) null else item.id
        marginDetails.value = if (expandedGroupId == null) null else item.positions.map { it.position }
    }

    override fun onGroupLongClick(item: MarginGroupItem) {
        val position = item.positions.firstOrNull()?.position ?: return
        host.postAction(PortfolioAction.OpenInstrument(position.assetId, position.instrumentType))
    }

    override fun onPositionClick(item: MarginPositionItem) {
        host.postAction(PortfolioAction.ShowPositionDetails(item.position))
    }

    override fun onPositionLongClick(item: MarginPositionItem) {
        host.postAction(PortfolioAction.OpenInstrument(item.position.assetId, item.position.instrumentType))
    }

    override fun onPositionCloseClick(item: MarginPositionItem) {
        val position = item.position
        host.onSellRequested(listOf(position), position.instrumentType, position.netDelta, position.assetId.toString())
    }

    override fun onPositionEditClick(item: MarginPositionItem) {
        host.postAction(PortfolioAction.PositionTpsl(item.position))
    }
}
