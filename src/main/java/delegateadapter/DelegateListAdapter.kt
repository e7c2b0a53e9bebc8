package delegateadapter

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import sj.AdapterData

/**
 * One kind of row of a [DelegateListAdapter]: it says which items it shows, makes their holders and
 * binds them (with the change payloads, when there are some).
 */
interface ListDelegate<T> {
    fun isForItem(item: Any): Boolean

    fun createViewHolder(parent: ViewGroup, data: AdapterData): RecyclerView.ViewHolder

    fun bind(holder: RecyclerView.ViewHolder, item: T, payloads: List<Any>)
}

/**
 * A list adapter whose rows are shown by delegates: an item's view type is the place of the first
 * delegate that takes it. The list is diffed with [diff] on each [submitList].
 */
class DelegateListAdapter<T : Any>(diff: DiffUtil.ItemCallback<T>) :
    ListAdapter<T, RecyclerView.ViewHolder>(diff), AdapterData {

    private var delegates: List<ListDelegate<*>> = emptyList()

    fun setDelegates(vararg delegates: ListDelegate<*>) {
        this.delegates = delegates.toList()
        notifyDataSetChanged()
    }

    override fun get(index: Int): Any? = currentList.getOrNull(index)

    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        val type = delegates.indexOfFirst { it.isForItem(item) }
        check(type >= 0) { "No delegate for " + item.javaClass.name }
        return type
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        delegates[viewType].createViewHolder(parent, this)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) =
        onBindViewHolder(holder, position, mutableListOf())

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        (delegates[holder.itemViewType] as ListDelegate<Any>).bind(holder, getItem(position), payloads)
    }
}
