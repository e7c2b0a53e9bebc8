package indicatoradapter

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import listitems.CategoryHeaderItem
import listitems.IndicatorEntry
import listitems.IndicatorItem

/** The rows of one indicators page: category headers and indicators, reporting taps to [callbacks]. */
class IndicatorsAdapter(private val callbacks: Callbacks) : RecyclerView.Adapter<IndicatorsAdapter.RowHolder>() {

    interface Callbacks {
        fun onHeaderClick(item: CategoryHeaderItem)
        fun onIndicatorClick(item: IndicatorItem)
        fun onActionClick(item: IndicatorItem)
        fun onToggleSelection(item: IndicatorItem)
    }

    private var items: List<IndicatorEntry> = emptyList()

    fun submitItems(newItems: List<IndicatorEntry>) {
        items = newItems
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowHolder = RowHolder(TextView(parent.context))

    override fun onBindViewHolder(holder: RowHolder, position: Int) {
        val view = holder.itemView as TextView
        when (val item = items[position]) {
            is CategoryHeaderItem -> {
                view.text = item.categoryName
                view.isSelected = false
                view.setOnClickListener { callbacks.onHeaderClick(item) }
                view.setOnLongClickListener(null)
            }
            is IndicatorItem -> {
                view.text = item.indicator.name
                view.isSelected = item.isSelected
                view.setOnClickListener { callbacks.onIndicatorClick(item) }
                view.setOnLongClickListener { callbacks.onToggleSelection(item); true }
            }
        }
    }

    class RowHolder(view: TextView) : RecyclerView.ViewHolder(view)
}
