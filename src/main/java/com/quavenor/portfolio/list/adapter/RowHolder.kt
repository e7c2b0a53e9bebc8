package com.quavenor.portfolio.list.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.quavenor.R
import java.util.Locale

/** One row of the vertical portfolio list: a name, a value and an action (close or cancel). */
internal class RowHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
    LayoutInflater.from(parent.context).inflate(R.layout.portfolio_list_row, parent, false)
) {
    val name: TextView = itemView.requireViewById(R.id.portfolioRowName)
    val value: TextView = itemView.requireViewById(R.id.portfolioRowValue)
    val action: TextView = itemView.requireViewById(R.id.portfolioRowAction)

    /** Shows a PnL with two decimals, green from zero up and red below. */
    fun showPnl(pnl: Double) {
        value.text = String.format(Locale.US, "%+.2f", pnl)
        value.setTextColor(ContextCompat.getColor(itemView.context, if (pnl >= 0) R.color.portfolio_positive else R.color.portfolio_negative))
    }
}

/** A page of the vertical portfolio list: its items, each shown in a [RowHolder]. */
abstract class RowListAdapter<T> : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var items: List<T> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = RowHolder(parent)
}
