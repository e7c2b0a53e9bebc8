/*
 * Binds the options list's single-option rows as an adapter delegate. The layout id serves as the
 * view type, and createViewHolder inflates that layout into a Holder. bind writes the position's
 * values and sets three listeners that call PortfolioViewModel, taking the PnL colours from
 * PositionsStore. Each bind replaces the listeners set on a recycled holder, so a row always acts
 * on the item it shows.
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
import portfoliooptions.OptionItem
import sj.AdapterData

/**
 * The options list's option rows: asset, amount and PnL with a close button; a tap opens the option's
 * details, a long tap the asset, the button sells it.
 */
class PositionCloseHandler(
    private val store: PositionsStore,
    private val viewModel: PortfolioViewModel
) : IQAdapterDelegate<PositionCloseHandler.Holder, OptionItem> {

    /**
     * Each view is looked up once per holder; a layout missing one of these ids fails when the
     * holder is created.
     */
    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val asset: TextView = view.requireViewById(R.id.asset)
        val value: TextView = view.requireViewById(R.id.value)
        val pnl: TextView = view.requireViewById(R.id.pnl)
        val close: View = view.requireViewById(R.id.close)
    }

    override fun getViewType(): Int = R.layout.hor_portfolio_item_option

    override fun createViewHolder(parent: ViewGroup, data: AdapterData): RecyclerView.ViewHolder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.hor_portfolio_item_option, parent, false))

    override fun bind(holder: Holder, item: OptionItem) {
        val position = item.position
        // A blank description falls back to the asset id, e.g. "#42". The amount and PnL below use
        // two decimals in the default locale.
        holder.asset.text = position.description.ifBlank { "#${position.assetId}" }
        holder.value.text = String.format("%.2f", position.investAmount)
        holder.pnl.text = String.format("%.2f", position.netDelta)
        // Negative PnL gets the stop-loss colour, and zero or positive gets the take-profit
        // colour.
        holder.pnl.setTextColor(if (position.netDelta < 0) store.stopLossActiveColor else store.takeProfitActiveColor)
        holder.itemView.setOnClickListener { viewModel.onOptionClick(item) }
        // Returning true marks the long press as handled, so no click follows it.
        holder.itemView.setOnLongClickListener {
            viewModel.onOptionLongClick(item)
            true
        }
        // The close button has its own click listener, so tapping it runs the sell path and not
        // the row's click.
        holder.close.setOnClickListener { viewModel.onOptionCloseClick(item) }
    }
}
