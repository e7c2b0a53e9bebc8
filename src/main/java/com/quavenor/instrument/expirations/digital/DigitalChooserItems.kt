package com.quavenor.instrument.expirations.digital

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quavenor.R
import com.quavenor.core.microservices.trading.response.instrument.Strike
import com.quavenor.core.microservices.trading.response.instrument.TradingExpiration
import com.quavenor.core.ui.widget.recyclerview.adapter.IQAdapterDelegate
import com.quavenor.core.ui.widget.recyclerview.adapter.IQAdapterDelegate.Companion.InflatedViewHolder
import com.quavenor.core.ui.widget.recyclerview.adapter.diff.Identifiable
import sj.AdapterData
import sj.AdapterItem

/** The header over the expirations of one length ("5 minutes"). */
data class ExpirationHeader(val title: String) : AdapterItem<String> {
    override val id: String get() = title
    override val viewType: Int get() = R.layout.instrument_digital_expiration_header
}

/** One expiration of the option, marked when it is the selected one. */
data class ExpirationItem(val expiration: TradingExpiration, val isSelected: Boolean) : AdapterItem<TradingExpiration> {
    override val id: TradingExpiration get() = expiration
    override val viewType: Int get() = R.layout.instrument_binary_expiration_item
}

/** One strike of the selected expiration: its value as [text], marked when it is the selected one. */
data class StrikeItem(val strike: Strike, val text: CharSequence, val isSelected: Boolean) : Identifiable<String> {
    override val id: String get() = strike.id
}

/** The quote texts of one strike: the profit percents of the call (up) and put (down) and their prices. */
data class StrikeValue(
    val upPercent: String?,
    val downPercent: String?,
    val downPrice: String?,
    val upPrice: String?
)

/** Shows the [ExpirationHeader] rows. */
class SimpleDialogOptions : IQAdapterDelegate<InflatedViewHolder, ExpirationHeader> {
    override fun getViewType(): Int = R.layout.instrument_digital_expiration_header

    override fun createViewHolder(parent: ViewGroup, data: AdapterData): RecyclerView.ViewHolder =
        InflatedViewHolder(getViewType(), parent)

    override fun bind(holder: InflatedViewHolder, item: ExpirationHeader) {
        (holder.itemView as TextView).text = item.title
    }
}

/** Shows the [ExpirationItem] rows; a tap goes to [onClick]. */
class PopupFactory(private val onClick: (ExpirationItem) -> Unit) : IQAdapterDelegate<InflatedViewHolder, ExpirationItem> {
    override fun getViewType(): Int = R.layout.instrument_binary_expiration_item

    override fun createViewHolder(parent: ViewGroup, data: AdapterData): RecyclerView.ViewHolder =
        InflatedViewHolder(getViewType(), parent)

    override fun bind(holder: InflatedViewHolder, item: ExpirationItem) {
        val row = holder.itemView as TextView
        row.text = com.quavenor.instrument.expirable.ExpirableViewModel.expirationText(item.expiration)
        row.isSelected = item.isSelected
        row.setOnClickListener { onClick(item) }
    }
}

/**
 * A strike row: the strike's value, and the call/put profit percents of its quotes (from [data],
 * by strike value; none while no quotes came). A tap goes to [onClick].
 */
class StrikeViewHolder(
    parent: ViewGroup,
    private val adapter: DigitalStrikesAdapter,
    private val onClick: (StrikeItem) -> Unit,
    private val data: () -> Map<Double, StrikeValue>?
) : RecyclerView.ViewHolder(ne.inflate(R.layout.instrument_digital_strike_item, parent)) {

    private val value: TextView = itemView.requireViewById(R.id.digitalStrikeValue)
    private val up: TextView = itemView.requireViewById(R.id.digitalStrikeUp)
    private val down: TextView = itemView.requireViewById(R.id.digitalStrikeDown)

    fun bind(item: StrikeItem, payloads: List<Any>) {
        value.text = item.text
        itemView.isSelected = item.isSelected
        val quotes = data()?.get(item.strike.value)
        up.text = quotes?.upPercent.orEmpty()
        down.text = quotes?.downPercent.orEmpty()
        up.visibility = if (quotes?.upPercent != null) View.VISIBLE else View.INVISIBLE
        down.visibility = if (quotes?.downPercent != null) View.VISIBLE else View.INVISIBLE
        itemView.setOnClickListener { onClick(item) }
    }
}
