/*
 * Fills the invest list's position rows. The delegate gives its layout id as the view type and
 * inflates that layout into a Holder. Each bind then writes every column from the item's position,
 * picks the PnL colour from the store and re-attaches the tap listener.
 */
package com.quavenor.portfolio.hor.invest

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quavenor.R
import com.quavenor.core.ui.widget.recyclerview.adapter.IQAdapterDelegate
import com.quavenor.portfolio.hor.PortfolioViewModel
import controller.PositionsStore
import portfolioinvest.InvestPositionItem
import sj.AdapterData

/**
 * The invest list's position rows: asset, average (open) price, current price, PnL (coloured by sign),
 * quantity and value; a tap goes to [viewModel]'s invest click.
 */
class StrikeViewHolder(
    private val store: PositionsStore,
    private val viewModel: PortfolioViewModel
) : IQAdapterDelegate<StrikeViewHolder.Holder, InvestPositionItem> {

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val asset: TextView = view.requireViewById(R.id.asset)
        val average: TextView = view.requireViewById(R.id.average)
        val current: TextView = view.requireViewById(R.id.current)
        val pnl: TextView = view.requireViewById(R.id.pnl)
        val qty: TextView = view.requireViewById(R.id.qty)
        val value: TextView = view.requireViewById(R.id.value)
    }

    /**
     * The layout id serves as the view type, the same layout createViewHolder inflates.
     */
    override fun getViewType(): Int = R.layout.hor_portfolio_item_invest

    override fun createViewHolder(parent: ViewGroup, data: AdapterData): RecyclerView.ViewHolder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.hor_portfolio_item_invest, parent, false))

    override fun bind(holder: Holder, item: InvestPositionItem) {
        val position = item.position
        // A blank description falls back to the asset id, e.g. asset 76 shows "#76".
        holder.asset.text = position.description.ifBlank { "#${position.assetId}" }
        holder.average.text = position.openPrice.toString()
        holder.current.text = position.currentPrice.toString()
        // String.format without a Locale follows the device's default locale, so the decimal
        // separator may be a comma; -3.456 shows as "-3.46".
        holder.pnl.text = String.format("%.2f", position.netDelta)
        // A PnL of exactly zero counts as non-negative and takes the take-profit colour.
        holder.pnl.setTextColor(
            if (position.netDelta < 0) store.stopLossActiveColor else store.takeProfitActiveColor
        )
        holder.qty.text = position.count.toString()
        // Value is the invested amount plus PnL, e.g. 100 and -3.5 give "96.50".
        holder.value.text = String.format("%.2f", position.investAmount + position.netDelta)
        // The listener is replaced on every bind, so a recycled holder always reports the item it
        // shows now.
        holder.itemView.setOnClickListener { viewModel.onInvestPositionClick(item) }
    }
}
