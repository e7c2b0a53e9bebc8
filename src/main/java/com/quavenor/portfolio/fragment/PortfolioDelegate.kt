/*
 * Forwards the open-positions page's properties and per-item checks to the owning
 * MicroPortfolioFragment and builds the page's row actions on the fragment's state. Selection and
 * group toggles change fragment.selection, redraw rows through the delegate's open helper adapter,
 * and ask that helper to load a group when needed. Other actions go to the trade-room chart use
 * case, the view model's dialogs, or a sell path that may confirm first.
 */
package com.quavenor.portfolio.fragment

import adapters.PositionsAdapter
import assets.format
import com.quavenor.bloc.trading.TradingBloc
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.dialog.confirmsell.ConfirmSellDialog
import com.quavenor.hor.helpers.AssetSettingHelper
import com.quavenor.portfolio.Portfolio
import com.quavenor.portfolio.component.binder.ItemBinder
import com.quavenor.portfolio.component.binder.MarginBinder
import com.quavenor.portfolio.component.data.open.OpenGroupItem
import com.quavenor.portfolio.component.data.open.OpenItem
import com.quavenor.portfolio.component.data.pending.PendingItem
import com.quavenor.traderoom.TradeRoomViewModel
import datasource.OpenDataSource
import datasource.PendingDataSource
import groups.PortfolioGroup
import io.reactivex.rxkotlin.subscribeBy
import pages.PositionsPageDelegate

abstract class PortfolioDelegate(portfolioFragment: MicroPortfolioFragment) : PositionsPageDelegate {

    val fragment: MicroPortfolioFragment = portfolioFragment

    companion object

    /**
     * Throws when the fragment has no adapter yet, so read it only after the fragment has created
     * one.
     */
    override val adapter: PositionsAdapter
        get() = fragment.adapter!!

    override val marginBinder: MarginBinder
        get() = fragment.marginBinder

    override val binder: ItemBinder
        get() = fragment.binder

    override val dataSource: OpenDataSource
        get() = fragment.dataSource

    override val pendingDataSource: PendingDataSource
        get() = fragment.pendingDataSource

    override fun showGroup(group: PortfolioGroup) {
        fragment.showGroup(group)
    }

    override fun isSelected(item: OpenItem): Boolean {
        return fragment.isSelected(item)
    }

    override fun isItemEnabled(item: OpenItem): Boolean {
        return fragment.isItemEnabled(item)
    }

    override fun canCloseItem(item: OpenItem): Boolean {
        return fragment.canCloseItem(item)
    }

    override fun canToggleGroup(groupItem: OpenGroupItem): Boolean {
        return fragment.canToggleGroup(groupItem)
    }

    fun selectPendingItem(item: PendingItem) {
        fragment.viewModel.value.onPendingItemSelected(item)
    }

    val portfolio: Portfolio
        get() = fragment.portfolio!!

    /**
     * Cycles the single active uid: with none set it becomes this item, the same item clears it,
     * and another item replaces it. Returns true when the item ends up active. Example: active A,
     * tap B gives active B, redraws rows A and B, loads group B and returns true; tapping B again
     * clears it, redraws only B and returns false.
     */
    fun toggleSelection(item: OpenItem): Boolean {
        var selected = false
        var previousItem: String? = null
        fragment.selection.also { selection ->
            selection?.let {
                val currentItem = it.activeUid
                previousItem = currentItem
                if (currentItem == null) {
                    it.activeUid = item.uid
                    selected = true
                } else if (currentItem == item.uid) {
                    it.activeUid = null
                } else {
                    it.activeUid = item.uid
                    selected = true
                }
            }
        }

        // Holds the active uid from before the toggle, so the previous row can be redrawn.
        var currentItem: String? = null
        fragment.selection.also { selection ->
            selection?.let {
                currentItem = previousItem
            }
        }
        // Without a delegate the selection still changes, but no row is redrawn and no group is
        // loaded.
        fragment.delegate?.let { delegate ->
            val helper = delegate.openHelper
            helper.adapter.also { adapter ->
                adapter?.apply {
                    currentItem.also { activeUid ->
                        if (activeUid != null && activeUid != item.uid) {
                            notifyItemChanged(indexOfGroup(activeUid))
                        }
                    }
                    notifyItemChanged(indexOfGroup(item.uid))
                }
            }
            if (selected) {
                helper.loadGroup(item.uid)
            }
        }
        return selected
    }

    /**
     * Returns true when the group is now expanded; throws if the fragment has no selection or no
     * delegate.
     */
    fun toggleGroup(groupItem: OpenGroupItem): Boolean {
        val uid = groupItem.uid
        val selection = fragment.selection!!
        val expandedGroups = selection.expandedGroups
        // expands the group if it was collapsed, collapses it otherwise
        val selected = expandedGroups.add(uid) || !expandedGroups.remove(uid)

        // Collapsing a group that holds the active item clears the selection, so no hidden row
        // stays active.
        selection.activeUid?.also { activeUid ->
            if (!selected && selection.groups.isChildOf(activeUid, uid)) {
                selection.activeUid = null
            }
        }

        fragment.delegate!!.let { delegate ->
            val helper = delegate.openHelper
            helper.adapter.also { adapter ->
                adapter?.apply {
                    if (selected) {
                        val items = items
                        val position = indexOfGroup(uid)
                        if (position != -1) {
                            with(items[position] as OpenGroupItem) {
                                // A loaded group only gets its header redrawn here and is fetched
                                // by loadGroup below. Otherwise its children go right after the
                                // header, e.g. header at 3 with two children fills positions 4 and
                                // 5.
                                if (loaded) {
                                    notifyItemChanged(position)
                                } else {
                                    val children = children() ?: emptyList()
                                    items.addAll(position + 1, children)
                                    notifyItemRangeInserted(position + 1, children.size)
                                }
                            }
                        }
                    } else {
                        val items = items
                        val position = indexOfGroup(uid)
                        if (position != -1) {
                            with(items[position] as OpenGroupItem) {
                                if (loaded) {
                                    notifyItemChanged(position)
                                } else {
                                    val children = children() ?: emptyList()
                                    // Children are removed by equality and reported as the range
                                    // just after the header, matching where expansion inserted
                                    // them.
                                    items.removeAll(children.toSet())
                                    notifyItemRangeRemoved(position + 1, children.size)
                                }
                            }
                        }
                    }
                }
            }
            // Only an expanding loaded group goes through the helper; unloaded groups were filled
            // from children() above.
            if (selected && groupItem.loaded) {
                helper.loadGroup(uid)
            }
        }
        return selected
    }

    /**
     * Finds the item's position in the chart use case's repository and selects it there, with the
     * subscription owned by the use case. Does nothing without a position or an activity; errors
     * are dropped.
     */
    fun closePosition(item: OpenItem) {
        val position = item.position ?: return
        fragment.activity?.let {
            val useCase = TradeRoomViewModel[it].selectPositionOnChartUseCase
            useCase.addDisposable(
                useCase.repository.find(position)
                    .flatMapCompletable { value -> useCase.select(value, position) }
                    .subscribeBy(onError = {})
            )
        }
    }

    /**
     * negative shows the insufficient-funds message; otherwise rollover is shown for the item's
     * position, which may be null.
     */
    fun closeItem(item: OpenItem, negative: Boolean) {
        if (negative) {
            fragment.viewModel.value.showInsufficientFunds()
        } else {
            fragment.viewModel.value.showRollover(item.position)
        }
    }

    fun sellPositions(item: OpenItem) {
        // Holds at most one position, so the loop below runs zero or one time.
        val positions = listOfNotNull(item.position)
        val sellInfo = item.calculation

        // The calculation's base amount plus its value, e.g. amount 100 and value 5 give 105.0.
        val amount = sellInfo.data.amount.toDouble() + sellInfo.value

        val uuids = ArrayList<Long>(positions.size)
        var asset: String? = null
        var type: InstrumentType? = null
        positions.forEach { position ->
            uuids.add(position.id)
            // The "Unknown" fallback keeps asset non-null whenever a position exists, so the
            // return below fires only without one.
            if (asset == null) {
                type = position.instrumentType
                val assetItem = AssetSettingHelper.instance().findAsset(position.assetId, position.instrumentType)
                asset = assetItem?.format() ?: "Unknown"
            }
        }
        if (asset == null) return

        // When confirmation is required, the listener gets the asset label, ids and type, and
        // nothing is sold if there is no listener; otherwise the ids are sold directly.
        if (TradingBloc.requiresSellConfirmation(type!!, amount)) {
            val confirmationType = ConfirmSellDialog.Type.POSITION
            fragment.confirmSellListener?.confirm(confirmationType, asset!!, uuids, type!!)
        } else {
            fragment.sellPositionIds(uuids)
        }
    }
}
