package unnamed

import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView

/**
 * A list adapter whose rows are made and bound by delegates: each item goes to the first delegate
 * that takes it. [viewTypeOffset] is added to the delegates' indexes to make the view types.
 */
open class DelegatesAdapter<T>(private val viewTypeOffset: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /** Makes and binds the rows of one kind of item. */
    interface Delegate {

        @LayoutRes
        fun getLayoutId(): Int

        fun isForItem(item: AdapterItem): Boolean = true

        fun createViewHolder(parent: ViewGroup, adapter: DelegatesAdapter<*>): RecyclerView.ViewHolder

        fun bind(holder: RecyclerView.ViewHolder, item: AdapterItem)

        fun bindWithPayloads(holder: RecyclerView.ViewHolder, item: AdapterItem, payloads: List<Any>) = bind(holder, item)
    }

    private val delegates = ArrayList<Delegate>()

    var items: List<T> = emptyList()
        private set

    fun addDelegate(delegate: Delegate) {
        delegates.add(delegate)
    }

    fun setItems(newItems: List<T>) {
        items = newItems
        notifyDataSetChanged()
    }

    fun getItem(position: Int): T = items[position]

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int {
        val item = items[position] as AdapterItem
        val index = delegates.indexOfFirst { it.isForItem(item) }
        check(index >= 0) { "No delegate for $item" }
        return viewTypeOffset + index
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        delegates[viewType - viewTypeOffset].createViewHolder(parent, this)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) =
        delegates[holder.itemViewType - viewTypeOffset].bind(holder, items[position] as AdapterItem)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) onBindViewHolder(holder, position)
        else delegates[holder.itemViewType - viewTypeOffset].bindWithPayloads(holder, items[position] as AdapterItem, payloads)
    }
}
