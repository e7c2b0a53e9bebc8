package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quavenor.R

/** An indicator row: tapping it reports the indicator to [callbacks]. */
class ItemViewHolder(
    private val callbacks: Callbacks,
    parent: ViewGroup,
    private val adapter: ItemsAdapter
) : BaseViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.tools_item_indicator, parent, false)) {

    interface Callbacks {
        fun onIndicatorClick(item: IndicatorItem)

        /** The row's action; the row shows no action button, so nothing calls it yet. */
        fun onActionClick(item: IndicatorItem)

        /** Selects or clears the row in its page; the row has no selection control, so nothing calls it yet. */
        fun onToggleSelection(item: IndicatorItem)
    }

    init {
        itemView.setOnClickListener {
            bindingAdapterPosition.takeIf { it != RecyclerView.NO_POSITION }
                ?.let { callbacks.onIndicatorClick(adapter.getItem(it)) }
        }
    }

    fun bind(item: IndicatorItem) {
        (itemView as TextView).text = item.indicator.name
    }
}
