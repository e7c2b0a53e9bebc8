package unnamed

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import uj.ItemsProvider

/**
 * A list of rows of several kinds over one item list ([items]): [getItem] reads an item as the type
 * its row shows. The lists that use it name it IQAdapter.
 */
abstract class ItemsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>(), ItemsProvider {

    var items: List<Any> = emptyList()
        private set

    override fun getItemCount(): Int = items.size

    override fun get(index: Int): Any? = items.getOrNull(index)

    @Suppress("UNCHECKED_CAST")
    fun <T> getItem(position: Int): T = items[position] as T

    /** Shows [newItems]; with [diff] (over the old and new lists) only the changed rows update. */
    fun setItems(newItems: List<Any>, diff: ((List<Any>, List<Any>) -> DiffUtil.Callback)?) {
        val old = items
        items = newItems
        if (diff == null) notifyDataSetChanged() else DiffUtil.calculateDiff(diff(old, newItems)).dispatchUpdatesTo(this)
    }

    fun submitItems(newItems: List<Any>, diff: ((List<Any>, List<Any>) -> DiffUtil.Callback)?) = setItems(newItems, diff)

    companion object {
        @JvmStatic
        fun unsupportedViewType(viewType: Int): Nothing = throw IllegalArgumentException("Unsupported viewType: $viewType")
    }
}
