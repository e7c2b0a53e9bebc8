/*
 * Binds the margin tab's three row kinds: asset groups, open positions and pending orders. They
 * share one holder and one inflate helper. Each delegate gives a layout id as its view type,
 * inflates that layout and, on bind, writes the columns and routes taps, long taps and buttons to
 * the portfolio view model. Prices go through level, and PnL goes through showPnl, coloured from
 * the store.
 */
package com.quavenor.portfolio.hor.margin

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quavenor.R
import com.quavenor.core.ui.widget.recyclerview.adapter.IQAdapterDelegate
import com.quavenor.portfolio.hor.PortfolioViewModel
import controller.PositionsStore
import sj.AdapterData
import java.util.Locale

/** The columns of the margin tab's rows. */
class MarginRowHolder(view: View) : RecyclerView.ViewHolder(view) {
    /**
     * Asset and quantity must exist in every row layout, since requireViewById throws when they
     * are absent.
     */
    val asset: TextView = view.requireViewById(R.id.asset)
    val qty: TextView = view.requireViewById(R.id.qty)
    /**
     * The other columns are optional; a layout without them gives null, and the ?. calls then skip
     * them.
     */
    val curr: TextView? = view.findViewById(R.id.curr)
    val open: TextView? = view.findViewById(R.id.open)
    val tpsl: TextView? = view.findViewById(R.id.tpsl)
    val pnl: TextView? = view.findViewById(R.id.pnl)
    val close: TextView? = view.findViewById(R.id.close)

    fun showPnl(store: PositionsStore, value: Double) {
        // Always US format with a sign: 2.5 gives "+2.50", -1.234 gives "-1.23", zero gives
        // "+0.00" in the take-profit colour.
        pnl?.text = String.format(Locale.US, "%+.2f", value)
        pnl?.setTextColor(if (value < 0) store.stopLossActiveColor else store.takeProfitActiveColor)
    }
}

/**
 * attachToRoot is false because the RecyclerView adds the row view itself.
 */
private fun inflate(parent: ViewGroup, layout: Int) = MarginRowHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false))

/**
 * Zero or negative levels show "-"; others get five decimals with a dot, e.g. 1.2345678 gives
 * "1.23457".
 */
private fun level(value: Double) = if (value > 0) String.format(Locale.US, "%.5f", value) else "-"

/**
 * The active page's asset groups: name, number of positions and their PnL; a tap opens a single
 * position or expands the group, a long tap opens the asset.
 */
class OpenPositionsSource(private val store: PositionsStore, private val viewModel: PortfolioViewModel) :
    IQAdapterDelegate<MarginRowHolder, MarginGroupRowItem> {

    override fun getViewType(): Int = R.layout.hor_portfolio_item_margin_group

    override fun createViewHolder(parent: ViewGroup, data: AdapterData): RecyclerView.ViewHolder =
        inflate(parent, R.layout.hor_portfolio_item_margin_group)

    override fun bind(holder: MarginRowHolder, item: MarginGroupRowItem) {
        holder.asset.text = item.row.name
        // The quantity column of a group row holds how many positions the group has.
        holder.qty.text = item.row.positions.size.toString()
        holder.showPnl(store, item.row.pnl)
        holder.itemView.setOnClickListener { viewModel.onGroupClick(item.row) }
        holder.itemView.setOnLongClickListener {
            viewModel.onGroupLongClick(item.row)
            // Returning true consumes the long tap, so no click follows it.
            true
        }
    }
}

/**
 * The active page's positions: direction and asset, current and open price, quantity, TP/SL levels
 * and PnL; a tap opens the details, a tap on TP/SL edits them, the button closes the position.
 */
class TpslResources(private val store: PositionsStore, private val viewModel: PortfolioViewModel) :
    IQAdapterDelegate<MarginRowHolder, MarginPositionRowItem> {

    override fun getViewType(): Int = R.layout.hor_portfolio_item_margin_position

    override fun createViewHolder(parent: ViewGroup, data: AdapterData): RecyclerView.ViewHolder =
        inflate(parent, R.layout.hor_portfolio_item_margin_position)

    override fun bind(holder: MarginRowHolder, item: MarginPositionRowItem) {
        val position = item.row.position
        holder.asset.text = "${if (position.isLong) "▲" else "▼"} ${item.row.name}"
        // The live price from itemsWith wins; until one arrives, the position's own current price
        // is shown.
        holder.curr?.text = level(item.price ?: position.currentPrice)
        holder.open?.text = level(position.openPrice)
        holder.qty.text = String.format(Locale.US, "%s", position.count)
        // Shown as take profit, then stop loss, e.g. 1.1 and 0 give "1.10000 / -".
        holder.tpsl?.text = "${level(position.takeProfitPrice)} / ${level(position.stopLossPrice)}"
        holder.showPnl(store, position.netDelta)
        holder.itemView.setOnClickListener { viewModel.onPositionClick(item.row) }
        holder.itemView.setOnLongClickListener {
            viewModel.onPositionLongClick(item.row)
            true
        }
        // These listeners are set only where the layout has the view; a missing view leaves that
        // tap unhandled.
        holder.tpsl?.setOnClickListener { viewModel.onPositionEditClick(item.row) }
        holder.close?.setOnClickListener { viewModel.onPositionCloseClick(item.row) }
    }
}

/**
 * The pending page's orders: asset, order price, quantity and TP/SL levels; a tap opens the order's
 * details, a tap on TP/SL edits them, the button cancels the order.
 */
class TpslModule(@Suppress("unused") private val store: PositionsStore, private val viewModel: PortfolioViewModel) :
    IQAdapterDelegate<MarginRowHolder, MarginOrderRowItem> {

    override fun getViewType(): Int = R.layout.hor_portfolio_item_margin_order

    override fun createViewHolder(parent: ViewGroup, data: AdapterData): RecyclerView.ViewHolder =
        inflate(parent, R.layout.hor_portfolio_item_margin_order)

    override fun bind(holder: MarginRowHolder, item: MarginOrderRowItem) {
        val order = item.row.order
        holder.asset.text = item.row.name
        // Order rows have no live price or TP/SL values to show, so both columns show "-".
        holder.curr?.text = "-"
        holder.open?.text = level(order.openPrice)
        holder.qty.text = String.format(Locale.US, "%s", order.count)
        holder.tpsl?.text = "-"
        holder.itemView.setOnClickListener { viewModel.onOrderClick(item.row) }
        holder.itemView.setOnLongClickListener {
            viewModel.onOrderLongClick(item.row)
            true
        }
        // Even though the TP/SL column only shows "-", tapping it still opens the order's TP/SL
        // editor.
        holder.tpsl?.setOnClickListener { viewModel.onOrderEditClick(item.row) }
        holder.close?.setOnClickListener { viewModel.onOrderCancelClick(item.row) }
    }
}
