/*
 * Binds the options list's group rows as an adapter delegate. The layout id doubles as the view
 * type. createViewHolder inflates that layout into a Holder, and bind fills the holder from the
 * group's positions. Taps and long taps go to PortfolioViewModel, and the PnL colours come from
 * PositionsStore.
 */
package com.quavenor.portfolio.hor.option

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quavenor.R
import com.quavenor.core.ui.widget.recyclerview.adapter.IQAdapterDelegate
import com.quavenor.portfolio.hor.PortfolioViewModel
import controller.PositionsStore
import portfoliooptions.OptionGroupItem
import sj.AdapterData

/**
 * The options list's group rows (the options of one asset): count and summed PnL; a tap expands the group
 * (or opens its only option), a long tap opens the asset.
 */
class PositionClickHandler(
    private val store: PositionsStore,
    private val viewModel: PortfolioViewModel
) : IQAdapterDelegate<PositionClickHandler.Holder, OptionGroupItem> {

    /**
     * Looks up the row's three text views once per holder; requireViewById throws when the holder
     * is created if the layout lacks one of these ids, not later in bind.
     */
    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val asset: TextView = view.requireViewById(R.id.asset)
        val qty: TextView = view.requireViewById(R.id.qty)
        val pnl: TextView = view.requireViewById(R.id.pnl)
    }

    override fun getViewType(): Int = R.layout.hor_portfolio_item_option_group

    override fun createViewHolder(parent: ViewGroup, data: AdapterData): RecyclerView.ViewHolder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.hor_portfolio_item_option_group, parent, false))

    override fun bind(holder: Holder, item: OptionGroupItem) {
        // The asset label comes from the first position only; an empty group leaves first null and
        // the label empty.
        val first = item.positions.firstOrNull()?.position
        val pnl = item.positions.sumOf { it.position.netDelta }
        holder.asset.text = first?.description?.ifBlank { "#${first.assetId}" } ?: ""
        holder.qty.text = item.positions.size.toString()
        // The PnL is the plain sum over the group, formatted with two decimals in the default
        // locale. For example, 1.50 and -3.25 give -1.75, shown in the stop-loss colour; a sum of
        // exactly 0 gets the take-profit colour.
        holder.pnl.text = String.format("%.2f", pnl)
        holder.pnl.setTextColor(if (pnl < 0) store.stopLossActiveColor else store.takeProfitActiveColor)
        holder.itemView.setOnClickListener { viewModel.onOptionGroupClick(item) }
        // Returning true marks the long press as handled, so the click listener does not fire
        // after it.
        holder.itemView.setOnLongClickListener {
            viewModel.onOptionGroupLongClick(item)
            true
        }
    }
}
