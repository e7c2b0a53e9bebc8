package com.quavenor.portfolio.list

import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.microservices.trading.response.asset.Asset
import assets.displayName
import com.quavenor.core.microservices.trading.response.asset.AssetIdentifier
import com.quavenor.portfolio.position.Position
import counts.CountsModel
import di.AppSchedulers
import io.reactivex.Flowable
import io.reactivex.functions.Function3

/**
 * Feeds the list's LiveData from the portfolio: the open positions grouped by asset (one group
 * expanded at a time, through [PortfolioListViewModel.actions]), the pending orders, the closed
 * positions and their counts. The subscriptions end with [PortfolioListViewModel.clearState].
 */
internal object PortfolioListStreams {

    fun start(viewModel: PortfolioListViewModel) {
        val portfolio = viewModel.portfolioManager
        val assets = viewModel.assetManager.observeAssets()
            .startWith(emptyMap<InstrumentType, Map<Int, Asset>>())
        val open = Flowable.combineLatest(
            portfolio.getOpenPositionsList(),
            assets,
            viewModel.actions.scan(OpenListState.EMPTY) { state, reduce -> reduce(state) },
            Function3 { positions: List<Position>, all: Map<InstrumentType, Map<Int, Asset>>, state: OpenListState ->
                state.copy(assets = all, items = groups(positions, all, state.expandedOpenGroupId))
            })
            .replay(1).refCount()
        viewModel.disposeOnCleared(
            open.subscribeOn(AppSchedulers.bg).subscribe({ viewModel.groups.postValue(it.items) }, {})
        )
        val pending = Flowable.combineLatest(portfolio.getPendingPositions(), assets) { orders, all ->
            orders.map { PendingOrderRow(it, nameOf(it, all)) }
        }
        viewModel.disposeOnCleared(
            pending.subscribeOn(AppSchedulers.bg).subscribe({ viewModel.pendingItems.postValue(it) }, {})
        )
        val closed = Flowable.combineLatest(portfolio.getClosedPositions(), assets) { positions, all ->
            positions.map { ClosedPositionRow(it, nameOf(it, all)) }
        }
        viewModel.disposeOnCleared(
            closed.subscribeOn(AppSchedulers.bg).subscribe({ viewModel.closedItems.postValue(it) }, {})
        )
        // the pending and closed lists may come late (or not at all while there are none): they count 0 until then
        viewModel.disposeOnCleared(
            Flowable.combineLatest(
                portfolio.getOpenPositionsList().map { it.size },
                portfolio.getPendingPositions().map { it.size }.startWith(0),
                portfolio.getClosedPositions().map { it.size }.startWith(0),
                Function3 { o: Int, p: Int, c: Int -> CountsModel(o, p, c) })
                .distinctUntilChanged()
                .subscribeOn(AppSchedulers.bg)
                .subscribe({ viewModel.countState.postValue(it) }, {})
        )
    }

    /** One group per asset, in order of first appearance; the expanded group's positions follow it. */
    fun groups(positions: List<Position>, assets: Map<InstrumentType, Map<Int, Asset>>, expandedId: String?): List<openlist.OpenListItem> =
        positions.groupBy { "${it.instrumentType.name}:${it.assetId}" }.flatMap { (id, group) ->
            val name = nameOf(group.first(), assets)
            val rows = group.map { OpenPositionRow(it, name) }
            val header = OpenGroupRow(id, name, rows, expanded = id == expandedId)
            if (header.expanded) listOf(header) + rows else listOf(header)
        }

    private fun nameOf(identifier: AssetIdentifier, assets: Map<InstrumentType, Map<Int, Asset>>): String =
        assets[identifier.instrumentType]?.get(identifier.assetId)?.displayName() ?: "#${identifier.assetId}"
}
