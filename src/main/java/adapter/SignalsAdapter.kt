/*
 * Lists chart signals and link rows, with two view types chosen by the item's class. The holders
 * keep no item: each click finds the item at the row's current position through itemAt and passes
 * it to the listener. A click on a row that is leaving the list therefore does nothing.
 */
package adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quavenor.R
import items.LinkItem
import items.SignalItem
import unnamed.BaseViewHolder
import unnamed.ItemsAdapter

/**
 * The chart tools' signals list: a row per signal (tapping it selects it; its buttons open its settings or
 * delete it) and link rows. What happens is told to [listener].
 */
class SignalsAdapter(private val listener: Listener) : ItemsAdapter() {

    interface Listener {
        fun onItemSelect(item: SignalItem)
        fun onItemSettings(item: SignalItem)
        fun onItemDelete(item: SignalItem)
        fun onLinkOpen(item: LinkItem)
    }

    /**
     * A SignalItem gives type 1 and a LinkItem type 2, and onCreateViewHolder turns these back
     * into the matching holder.
     */
    override fun getItemViewType(position: Int): Int = when (items[position]) {
        is SignalItem -> VIEWTYPE_SIGNAL
        is LinkItem -> VIEWTYPE_LINK
        else -> unsupportedViewType(-1)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            VIEWTYPE_SIGNAL -> SignalHolder(inflater.inflate(R.layout.tools_item_signal, parent, false))
            VIEWTYPE_LINK -> LinkHolder(inflater.inflate(R.layout.tools_item_indicator, parent, false))
            else -> unsupportedViewType(viewType)
        }
    }

    /**
     * Binding picks by holder class, so getItem is read as the item type that holder expects.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is SignalHolder -> holder.bind(getItem(position))
            is LinkHolder -> holder.bind(getItem(position))
        }
    }

    /**
     * The position is read at click time. NO_POSITION, for example while a row is animating out,
     * gives null and the click is ignored.
     */
    private fun <T> itemAt(holder: RecyclerView.ViewHolder): T? =
        holder.bindingAdapterPosition.takeIf { it != RecyclerView.NO_POSITION }?.let { getItem<T>(it) }

    private inner class SignalHolder(view: View) : BaseViewHolder(view) {
        private val name: TextView = view.requireViewById(R.id.signalName)

        init {
            view.setOnClickListener { itemAt<SignalItem>(this)?.let(listener::onItemSelect) }
            view.requireViewById<View>(R.id.btnSettings).setOnClickListener { itemAt<SignalItem>(this)?.let(listener::onItemSettings) }
            view.requireViewById<View>(R.id.btnDelete).setOnClickListener { itemAt<SignalItem>(this)?.let(listener::onItemDelete) }
        }

        fun bind(item: SignalItem) {
            // The selected flag becomes the row view's selected state. A tap only reports to the
            // listener, so the row changes only when a new list with a new flag is bound.
            name.text = item.indicator.getTitle()
            itemView.isSelected = item.selected
        }
    }

    private inner class LinkHolder(view: View) : BaseViewHolder(view) {
        init {
            view.setOnClickListener { itemAt<LinkItem>(this)?.let(listener::onLinkOpen) }
        }

        /**
         * The link layout's root view must be a TextView, or the cast fails when the row is bound.
         */
        fun bind(item: LinkItem) {
            (itemView as TextView).text = item.title
        }
    }

    private companion object {
        const val VIEWTYPE_SIGNAL = 1
        const val VIEWTYPE_LINK = 2
    }
}
